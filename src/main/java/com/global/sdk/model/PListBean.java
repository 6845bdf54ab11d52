package com.global.sdk.model;

import java.util.List;
import java.util.Map;

/**
 * The purchase list as the server returns it, one map of fields an item.
 */
public class PListBean {

    private List<Map<String, String>> list;

    public List<Map<String, String>> getList() {
        return list;
    }
}

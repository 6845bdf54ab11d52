package com.global.sdk.manager;

import java.util.Locale;

public class GmHttpManager {

    /**
     * The device language as language-REGION, e.g. "zh-TW" or "ja-JP".
     */
    public static String getLang() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}

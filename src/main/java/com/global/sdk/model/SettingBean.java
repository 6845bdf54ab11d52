package com.global.sdk.model;

import java.util.List;

/**
 * The ad rules of the server's settings. Field names are the JSON keys, so Gson fills it.
 * Ad ids carry their network as a prefix: "gg_" Google, "fb_" Facebook.
 */
public class SettingBean {

    private AdsRuleBean ads_rule;
    private List<AdsRuleV3Bean> ads_rule_v3;

    public AdsRuleBean getAds_rule() {
        return ads_rule;
    }

    public List<AdsRuleV3Bean> getAds_rule_v3() {
        return ads_rule_v3;
    }

    /**
     * The video rule: a comma list of ids by priority, or else polls_list with each entry
     * repeated polls_num times.
     */
    public static class AdsRuleBean {
        private String priority;
        private String polls_num;
        private String polls_list;

        public String getPriority() {
            return priority;
        }

        public String getPolls_num() {
            return polls_num;
        }

        public String getPolls_list() {
            return polls_list;
        }
    }

    /**
     * A banner or interstitial rule of one network (enable_ads, e.g. "admob").
     */
    public static class AdsRuleV3Bean {
        private String enable_ads;
        private String type;
        private String priority;
        private String polls_list;
        private String polls_num;

        public String getEnable_ads() {
            return enable_ads;
        }

        public String getType() {
            return type;
        }

        public String getPriority() {
            return priority;
        }

        public String getPolls_list() {
            return polls_list;
        }

        public String getPolls_num() {
            return polls_num;
        }
    }
}

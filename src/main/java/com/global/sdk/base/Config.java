package com.global.sdk.base;

import com.global.sdk.model.PListBean;
import com.global.sdk.model.SettingBean;

/**
 * What the SDK server told this run: the ad settings, the payment config, the networks allowed
 * to show ads (e.g. "admob,fan,applovin"), the user id handed to IronSource, and the purchase
 * list.
 */
public class Config {

    private static volatile Config mInstance;

    private SettingBean setting;
    private String mPayment;
    private String showAds;
    private String ad;
    private PListBean mPListBean;

    public static Config getInstance() {
        if (mInstance == null) {
            synchronized (Config.class) {
                if (mInstance == null) {
                    mInstance = new Config();
                }
            }
        }
        return mInstance;
    }

    public SettingBean getSetting() {
        return setting;
    }

    public void setSetting(SettingBean setting) {
        this.setting = setting;
    }

    public String getmPayment() {
        return mPayment;
    }

    public void setmPayment(String mPayment) {
        this.mPayment = mPayment;
    }

    public String getShowAds() {
        return showAds;
    }

    public void setShowAds(String showAds) {
        this.showAds = showAds;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public PListBean getmPListBean() {
        return mPListBean;
    }

    public void setmPListBean(PListBean mPListBean) {
        this.mPListBean = mPListBean;
    }
}

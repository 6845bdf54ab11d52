package com.global.sdk;

/**
 * The game's ad callback, registered with ADSDK.setADCallBack. adType is 11 (banner),
 * 12 (interstitial) or 13 (video).
 */
public interface ADCallBack {

    void onAdFailed(int adType, int code);

    void onAdClosed(int adType, String status, String extra);
}

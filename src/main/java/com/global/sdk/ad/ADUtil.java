/*
 * Dispatches a show request to Google, FB or IronSource by a network code and an ad type. Each
 * network branch reads its ad objects and flags from the ADSDK singleton. Rewarded video shows
 * only when the ad is loaded and the ADSDK show flag is set, and the flag is cleared after
 * showing; when the ad is not loaded, that network's success flag is cleared and failure is
 * reported through CallBackManager.
 */
package com.global.sdk.ad;

import android.content.Context;

import com.global.sdk.ADSDK;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.ui.dialog.DialogPresenter;
import com.google.android.gms.ads.AdRequest;

/**
 * Sends a show request to the network chosen by a network code. Ad types are 11 for banner, 12 for
 * interstitial and 13 for rewarded video.
 */
public class ADUtil {

    /**
     * network "3" selects IronSource. Any other value does nothing, and a null network throws on
     * equals.
     */
    public static void doAD(Context context, String network, int adType) {
        if (network.equals("1")) { //谷歌广告
            doGoogleAD(adType);
        } else if (network.equals("2")) { //FB广告
            doFBAD(adType);
        } else if (network.equals("3")) {
            doIronSourceAD(adType);
        }
    }

    /**
     * Ad types other than 11 to 13 are ignored. Each handled type closes the loading dialog before
     * showing.
     */
    private static void doIronSourceAD(int adType) {
        switch (adType) {
            case ADSDK.BANNER:
                DialogPresenter.dismissLoadingDialog();
                // No availability check here: showBanner loads the banner that initBanner created.
                ADIronSource.getInstance().showBanner();
                break;
            case ADSDK.INIT:
                DialogPresenter.dismissLoadingDialog();
                ADIronSource.getInstance().showInterstitial();
                break;
            case ADSDK.VIDEO:
                DialogPresenter.dismissLoadingDialog();
                ADIronSource.getInstance().showVideo();
                break;
        }
    }

    /**
     * Banner shows only when ADSDK.isBannerUserGgOrIron() is true, interstitial only when
     * isInitUserGgOrIron() is true and the ad is non-null and loaded. Every handled case closes
     * the loading dialog first.
     */
    public static void doGoogleAD(int adType) {
        switch (adType) {
            case ADSDK.BANNER:
                DialogPresenter.dismissLoadingDialog();
                if (ADSDK.getInstance().isBannerUserGgOrIron()) {
                    ADSDK.getInstance().getmGoogleAdView().loadAd(new AdRequest.Builder().build()); //开始显示广告
                }
                break;
            case ADSDK.INIT:
                DialogPresenter.dismissLoadingDialog();
                if (ADSDK.getInstance().isInitUserGgOrIron()) {
                    if (ADSDK.getInstance().getmInterstitialAd() != null
                            && ADSDK.getInstance().getmInterstitialAd().isLoaded()) {
                        ADSDK.getInstance().getmInterstitialAd().show();
                    }
                }
                break;
            case ADSDK.VIDEO:
                android.util.Log.i("ADSDK", "Gg广告show");
                DialogPresenter.dismissLoadingDialog();
                // The show flag works as a one-shot: after one show it is cleared, so a repeated
                // request shows nothing until something sets it again. Two start events are sent
                // before the show.
                if (ADSDK.getInstance().getmRewardedVideoAd().isLoaded()) {
                    if (ADSDK.getInstance().isShow()) {
                        AfFbEvent.doEvent("ads_admob_play_start", null, null, null);
                        AfFbEvent.doEvent("fb_ads_play_start", "af_ads_play_start", "fire_ads_play_start", null, null, null);
                        ADSDK.getInstance().getmRewardedVideoAd().show();
                        ADSDK.getInstance().setShow(false);
                    }
                } else {
                    // Not loaded: the Gg success flag is cleared and failure is reported with
                    // codes 2 then -1, the same pair the IronSource listeners send.
                    ADSDK.getInstance().setGgAdLSucc(false);
                    //如果当前这个广告因为各种原因错误，直接失败
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, 2);
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, -1);
                    //这样会不会造成连锁错误，导致公的广告全部显示失败呢
                }
                break;
        }
    }

    /**
     * The banner and interstitial cases leave the loading dialog open; only the video case
     * dismisses it. The banner loads with no flag check.
     */
    public static void doFBAD(int adType) {
        switch (adType) {
            case ADSDK.BANNER:
                ADSDK.getInstance().getmFBAdView().loadAd(); //开始显示广告
                break;
            case ADSDK.INIT:
                if (ADSDK.getInstance().getmFBInterstitialAd() != null
                        && ADSDK.getInstance().getmFBInterstitialAd().isAdLoaded()) {
                    ADSDK.getInstance().getmFBInterstitialAd().show();
                }
                break;
            case ADSDK.VIDEO:
                android.util.Log.i("ADSDK", "fb广告show");
                DialogPresenter.dismissLoadingDialog();
                // Same one-shot show flag and failure pair as the Google video case, but here the
                // FB success flag is the one cleared.
                if (ADSDK.getInstance().getmFBRewardedVideoAd().isAdLoaded()) {
                    if (ADSDK.getInstance().isShow()) {
                        AfFbEvent.doEvent("ads_fan_play_start", null, null, null);
                        AfFbEvent.doEvent("fb_ads_play_start", "af_ads_play_start", "fire_ads_play_start", null, null, null);
                        ADSDK.getInstance().getmFBRewardedVideoAd().show();
                        ADSDK.getInstance().setShow(false);
                    }
                } else {
                    ADSDK.getInstance().setFBAdLSucc(false);
                    //如果当前这个广告因为各种原因错误，直接失败
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, 2);
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, -1);
                    //这样会不会造成连锁错误，导致公的广告全部显示失败呢
                }
                break;
        }
    }

}

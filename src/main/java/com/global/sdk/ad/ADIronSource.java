/*
 * Drives IronSource mediation for banner, interstitial and rewarded video ads through one shared
 * instance. Each init method registers a listener and starts the matching IronSource unit; the
 * listener reports results through CallBackManager's ad callback and, on failure, walks an ordered
 * list of entries, handing the next index to another network's loader or back into this class
 * depending on the entry's prefix. Interstitial and rewarded listeners are set globally on
 * IronSource, so each new init call replaces the previous listener and the index it captured. The
 * rewarded path reads the list stored by init(String[]), so that call must come before a reward or
 * show failure arrives.
 */
package com.global.sdk.ad;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.global.sdk.ADSDK;
import com.global.sdk.GMSDK;
import com.global.sdk.base.Config;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.ui.dialog.DialogPresenter;
import com.global.sdk.util.ConfigManager;
import com.gm88.gmutils.SDKLog;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class ADIronSource {
    public static final String TAG = "ADIronSource";

    /**
     * Lazily created by getInstance and then kept in this static field for reuse.
     */
    public static ADIronSource instance;
    /**
     * Guards init() so the integration check and user ID setup run only once per instance.
     */
    private boolean initSucc = false;
    /**
     * Holds the most recently created banner; initBanner replaces it on each call, including each
     * failover step, and showBanner and destroyBanner act on whatever it holds at that moment.
     */
    public IronSourceBannerLayout banner;
    /**
     * Ordered rewarded-video sources; the prefix of the entry at an index picks which loader
     * handles that index. Null until init(String[]) is called.
     */
    public String [] allAdList;

    public static ADIronSource getInstance() {
        if (instance == null) {
            synchronized (ADIronSource.class) {
                if (instance == null) {
                    instance = new ADIronSource();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the array as given; the rewarded listener indexes into it when a reward or show
     * failure arrives.
     */
    public void init(String[] allAdList) {
        this.allAdList = allAdList;
    }

    /**
     * Validates the IronSource integration against the current activity and sets the user ID from
     * Config; any later call only logs.
     */
    public void init() {
        SDKLog.d(TAG, "ADIronSource init");

        if (!initSucc) {
            //导入测试助手代码 强烈建议加上
            IntegrationHelper.validateIntegration(GMSDK.getActivity());

            Config config = Config.getInstance();
            IronSource.setUserId(config.getAd());//可选参数,设置用户ID

            initSucc = true;
        }
    }

    /**
     * Creates a smart-sized banner, attaches it at the bottom of the activity's content view and
     * starts the banner unit, but nothing loads until showBanner. The id is only a position in
     * bannerid used for failover; the entry at that position is never passed to IronSource.
     */
    public void initBanner(final String [] bannerid, final int id) {
        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerLayoutParams.gravity = Gravity.BOTTOM;
        final ViewGroup view = GMSDK.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        banner = IronSource.createBanner(GMSDK.getActivity(), ISBannerSize.SMART);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                // View changes must run on the UI thread, so removal and failover are posted
                // there.
                GMSDK.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the banner field, so it removes the banner this listener was set
                        // on only if initBanner has not run again since.
                        view.removeView(banner);
                        // Example: with three entries and id 2, 3 >= 3 ends the chain and failure
                        // is reported twice, with codes 2 then -1; with id 0 the entry at index 1
                        // is tried next.
                        if (id + 1 >= bannerid.length) {
                            CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.BANNER, 2);
                            CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.BANNER, -1);
                        }else {
                            if (bannerid[id + 1].startsWith("gg_")) {
                                ADBannerGg.getInstance().loadBannerAds(bannerid[id + 1]);
                            }else {
                                // Recursion builds a fresh banner and listener for the next index;
                                // the failed banner is only detached from the view here, not
                                // destroyed.
                                initBanner(bannerid, id + 1);
                            }
                        }
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {

            }

            @Override
            public void onBannerAdScreenPresented() {

            }

            @Override
            public void onBannerAdScreenDismissed() {

            }

            @Override
            public void onBannerAdLeftApplication() {

            }
        });
        // The banner is attached before the unit is started, so a later load from showBanner draws
        // into a view already in the layout.
        view.addView(banner);
        IronSource.init(GMSDK.getActivity(), ConfigManager.getInstance().getValue("iron", "appkey"), IronSource.AD_UNIT.BANNER);
    }

    /**
     * Call after initBanner; the load is what fires the listener's success or failover path.
     */
    public void showBanner() {
        IronSource.loadBanner(banner);
    }

    //默认广告位
    public void initInterstitial(final String [] initid, final int id) {
        // Replaces any earlier interstitial listener, so callbacks act on the id of the most
        // recent call only.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                SDKLog.d(TAG, "onInterstitialAdReady");
            }

            @Override
            public void onInterstitialAdLoadFailed(final IronSourceError ironSourceError) {
                SDKLog.d(TAG, "onInterstitialAdLoadFailed errorcode : " + ironSourceError.getErrorCode() + "errormsg : " + ironSourceError.getErrorMessage());
                // Same end-of-list rule as the banner: failure is reported, with codes 2 then -1,
                // only when no entry follows id.
                if (id + 1 >= initid.length) {
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.INIT, 2);
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.INIT, -1);
                }else {
                    if (initid[id+1].startsWith("gg_")) {
                        ADInitGg.getInstance().loadInsertAds(initid, id+1);
                    }else {
                        initInterstitial(initid, id + 1);
                    }
                }
            }

            @Override
            public void onInterstitialAdOpened() {
                SDKLog.d(TAG, "onInterstitialAdOpened");
            }

            @Override
            public void onInterstitialAdClosed() {
                SDKLog.d(TAG, "onInterstitialAdClosed");
                // The close is reported as "1" with the current extra before the next interstitial
                // is prepared. After the last entry the list starts again at the first.
                CallBackManager.getInstance().getmAdCallBack().onAdClosed(ADSDK.INIT, "1", ADSDK.getInstance().getExtra());
                // Example: with two entries, a close at id 1 wraps to index 0, while a close at id
                // 0 moves to index 1.
                if (id == initid.length-1) {
                    if (initid[0].startsWith("gg_")) {
                        ADInitGg.getInstance().loadInsertAds(initid, 0);
                    }else {
                        initInterstitial(initid, 0);
                    }
                }else {
                    if (initid[id+1].startsWith("gg_")) {
                        ADInitGg.getInstance().loadInsertAds(initid, id+1);
                    }else {
                        initInterstitial(initid, id + 1);
                    }
                }

            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                SDKLog.d(TAG, "onInterstitialAdShowSucceeded");
            }

            @Override
            public void onInterstitialAdShowFailed(final IronSourceError ironSourceError) {
                SDKLog.d(TAG, "onInterstitialAdShowFailed errorcode : " + ironSourceError.getErrorCode() + "errormsg : " + ironSourceError.getErrorMessage());
                // A show failure moves along the list like a load failure, picking the next source
                // by the prefix of the following entry.
                if (id + 1 >= initid.length) {
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.INIT, 2);
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.INIT, -1);
                }else {
                    if (initid[id+1].startsWith("gg_")) {
                        ADInitGg.getInstance().loadInsertAds(initid, id+1);
                    }else {
                        initInterstitial(initid, id + 1);
                    }
                }
            }

            @Override
            public void onInterstitialAdClicked() {
                SDKLog.d(TAG, "onInterstitialAdClicked");
            }
        });
        // Initialises the unit and requests a load at once; showInterstitial only shows what this
        // load has made ready.
        IronSource.init(GMSDK.getActivity(), ConfigManager.getInstance().getValue("iron", "appkey"), IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();
    }

    /**
     * Registers the rewarded listener for position id in allAdList and starts the rewarded unit;
     * when showNow is true the ad is shown as soon as availability turns true.
     */
    public void initVideo(final boolean showNow, final int id) {
        SDKLog.d(TAG, "ADIronSource initVideo id = " + id);
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean isAvailable) {
                SDKLog.d(TAG, "onRewardedVideoAvailabilityChanged  " + isAvailable);
                //这个回调函数用于判断当前Rewarded Video是否有效。
                ADSDK.getInstance().setFBAdLSucc(false);
                // Runs on every availability change, whether true or false. It clears both the FB
                // and Gg success flags and closes the loading dialog; a show is asked for only when
                // a video is available.
                ADSDK.getInstance().setGgAdLSucc(false);
                DialogPresenter.dismissLoadingDialog();
                if (showNow && isAvailable) {
                    ADSDK.getInstance().showAD(GMSDK.getActivity(), ADSDK.VIDEO);
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                SDKLog.d(TAG, "onRewardedVideoAdOpened");
                //当Rewarded Video出现时，期提供字记录开发者的回调
            }

            @Override
            public void onRewardedVideoAdClosed() {
                //当Rewarded Video被关闭时，提供字记录开发者的回调
                SDKLog.d(TAG, "onRewardedVideoAdClosed");
            }

            @Override
            public void onRewardedVideoAdStarted() {
                //当开前时候将会回调此方法
                SDKLog.d(TAG, "onRewardedVideoAdStarted");
            }

            @Override
            public void onRewardedVideoAdEnded() {
                //当结束时候将会回调此方
                SDKLog.d(TAG, "onRewardedVideoAdEnded");
            }

            @Override
            public void onRewardedVideoAdRewarded(final Placement placement) {
                //当用户完成观看视频，给用户相应奖励
                SDKLog.d(TAG, "onRewardedVideoAdRewarded");
                // The reward is reported as a close with "1" and the current extra, then the next
                // entry is prepared. Past the last entry no further load starts; only the FB and
                // Gg success flags are cleared.
                CallBackManager.getInstance().getmAdCallBack().onAdClosed(ADSDK.VIDEO, "1", ADSDK.getInstance().getExtra());
                if (id + 1 >= allAdList.length) {
                    ADSDK.getInstance().setFBAdLSucc(false);
                    ADSDK.getInstance().setGgAdLSucc(false);
                }else {
                    // Entries starting with "fb" or "gg" go to those loaders; anything else
                    // restarts this class at the next index through the singleton.
                    if (allAdList[id + 1].startsWith("fb")) {
                        ADVideoFb.getInstance().loadPriorityFbAd(showNow, id + 1);
                    }else if (allAdList[id + 1].startsWith("gg")) {
                        ADVideoGg.getInstance().loadPriorityGgAd(showNow, id+1);
                    }else {
                        ADIronSource.getInstance().initVideo(showNow, id+1);
                    }
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(final IronSourceError ironSourceError) {
                //当视频广告出错时，调用此接口，通过IronSourceError枚来确定定错误类
                SDKLog.d(TAG, "onRewardedVideoAdShowFailed errorcode : " + ironSourceError.getErrorCode() + "errormsg : " + ironSourceError.getErrorMessage());
                // Past the last entry the failure is reported twice, with codes 2 then -1;
                // otherwise the next entry is chosen by an "fb" or "gg_" prefix, falling back to
                // this class.
                if (id + 1 >= allAdList.length) {
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, 2);
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, -1);
                }else {
                    if (allAdList[id + 1].startsWith("fb")) {
                        ADVideoFb.getInstance().loadPriorityFbAd(showNow, id + 1);
                    }else if (allAdList[id + 1].startsWith("gg_")) {
                        ADVideoGg.getInstance().loadPriorityGgAd(showNow, id+1);
                    }else {
                        initVideo(showNow, id+1);
                    }
                }
            }

            @Override
            public void onRewardedVideoAdClicked(final Placement placement) {
                SDKLog.d(TAG, "onRewardedVideoAdClicked placement : " + placement);
            }
        });
        // No load call follows here; availability is reported back through
        // onRewardedVideoAvailabilityChanged.
        IronSource.init(GMSDK.getActivity(), ConfigManager.getInstance().getValue("iron", "appkey"), IronSource.AD_UNIT.REWARDED_VIDEO);
    }

    public boolean videoAvailable() {
        return IronSource.isRewardedVideoAvailable();
    }

    public boolean interstitiAvailable() {
        return IronSource.isInterstitialReady();
    }

    /**
     * When no video is available it only logs; no failure callback is sent.
     */
    public void showVideo() {
        if (videoAvailable()) {
            SDKLog.d(TAG, "广告可用");
            IronSource.showRewardedVideo();
        }else {
            SDKLog.d(TAG, "广告不可用");
        }
    }

    /**
     * Does nothing when no interstitial is ready, with no log or callback.
     */
    public void showInterstitial() {
        if (interstitiAvailable()) {
            IronSource.showInterstitial();
        }
    }

    /**
     * Destroys only the banner currently in the field; earlier banners left over from failover are
     * not passed here.
     */
    public void destroyBanner() {
        IronSource.destroyBanner(banner);
    }
}

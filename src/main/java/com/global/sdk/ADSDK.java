/*
 * Keeps one shared ADSDK object that holds ad instances and load-state flags for the ADUtil,
 * ADVideoFb, ADVideoGg, ADBannerGg and ADInitGg helpers, and sends load and show requests to them.
 * setLoadData starts loading only once per process, and first fetches the system setting when
 * Config has no payment data. loadAd then reads the ads_rule_v3 entries for banners and
 * interstitials and the ads_rule for rewarded video. Each ads_rule is expanded into a slot array,
 * either from a comma-separated priority list or from polls_list with each entry repeated
 * polls_num times. doShowAD plays a preloaded rewarded video if one is queued and otherwise
 * restarts the load chain at slot 0; preLoadAds queues the next video after a show. Results of the
 * show paths go through the ad callback held by CallBackManager, which setADCallBack stores.
 */
package com.global.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;
import com.global.sdk.ad.ADBannerGg;
import com.global.sdk.ad.ADInitGg;
import com.global.sdk.ad.ADUtil;
import com.global.sdk.ad.ADVideoFb;
import com.global.sdk.ad.ADVideoGg;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.model.SettingBean;
import com.global.sdk.ui.dialog.DialogPresenter;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.SharedPreferencesUtil;
import com.gm88.gmutils.SDKLog;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ADSDK {

    private static final String TAG = ADSDK.class.getName();

    /**
     * Set by doShowAD to the "info" value of the caller's JSON, or to the whole JSON string when
     * there is no "info" key; keeps its old value when the JSON does not parse.
     */
    private String extra;
    /**
     * Type codes read from the "adType" field in doShowAD and passed on to ADUtil.doAD; VIDEO is
     * the default when the field is absent.
     */
    public static final int BANNER = 11;
    public static final int INIT = 12;
    public static final int VIDEO = 13;

    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly built object
     * to another thread.
     */
    private static volatile ADSDK mInstance;
    /**
     * Retry counter checked in doShowAD. Past priority.length * 4 (priority mode) or slots.length
     * * 2 (polls mode) it is reset to 0 and nothing is loaded; it is also reset whenever a
     * preloaded video is used or found unusable.
     */
    public int requestTimes = 0;
    /**
     * Created on the main looper by the first showAD(Context, int) call and stays null until then.
     */
    public Handler handler = null;


    /**
     * Set to true by doShowAD each time a video is requested.
     */
    private boolean isShow = false;
    private InterstitialAd mFBInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private com.google.android.gms.ads.reward.RewardedVideoAd mRewardedVideoAd;
    private RewardedVideoAd mFBRewardedVideoAd;
    /**
     * Preloaded Facebook rewarded ad that doShowAD plays when ADVideoFb's preLoadFbQueue is
     * non-empty.
     */
    private RewardedVideoAd mFBPreRewardedVideoAd;
    /**
     * Static and cleared on the first setLoadData call, so later calls only save their data and
     * never start another load.
     */
    private static boolean userLoad = true;

    /**
     * Preloaded Google RewardedAd that doShowAD plays when ADVideoGg's preLoadQueue is non-empty
     * and the ad reports isLoaded.
     */
    private RewardedAd mPreRewardedAd;

    //fb 的bannerAdView
    private AdView mFBAdView;
    private com.google.android.gms.ads.AdView mGoogleAdView;

    private boolean initUserGgOrIron;
    private boolean bannerUserGgOrIron;

    /**
     * Set to true by the rewarded callbacks in doShowAD when the ad closes or the reward is
     * earned.
     */
    private boolean showGgorFB;
    private boolean AppAdSucc;

    /**
     * These two flags pick the network in showAD(Context, int); isADLSucc is true when either one
     * is set.
     */
    private boolean GgAdLSucc;
    private boolean FBAdLSucc;

    public boolean isShowGgorFB() {
        return showGgorFB;
    }

    public void setShowGgorFB(boolean showGgorFB) {
        this.showGgorFB = showGgorFB;
    }

    public RewardedVideoAd getmPreFBRewardedVideoAd() {
        return mFBPreRewardedVideoAd;
    }

    public void setmFBPreRewardedVideoAd(RewardedVideoAd mFBPreRewardedVideoAd) {
        this.mFBPreRewardedVideoAd = mFBPreRewardedVideoAd;
    }


    public boolean isGgAdLSucc() {
        return GgAdLSucc;
    }

    public void setGgAdLSucc(boolean ggAdLSucc) {
        GgAdLSucc = ggAdLSucc;
    }

    public boolean isFBAdLSucc() {
        return FBAdLSucc;
    }

    public void setFBAdLSucc(boolean FBAdLSucc) {
        this.FBAdLSucc = FBAdLSucc;
    }

    public boolean isADLSucc() {
        return this.isGgAdLSucc() || this.isFBAdLSucc();
    }

    //主动请求加载广告
    public static void setLoadData(String data) {
        if (!TextUtils.isEmpty(data))
            SharedPreferencesUtil.saveString("sp_ad_is_load", data);
        if (userLoad) {
            if (Config.getInstance().getmPayment() == null) {
                GameHttpManager.doGetSysSetting(new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String data) {
                        ADSDK.getInstance().loadAd();
                    }
                });
            } else
                ADSDK.getInstance().loadAd();
            userLoad = false;
        }
    }

    public boolean isAppAdSucc() {
        return AppAdSucc;
    }

    public void setAppAdSucc(boolean appAdSucc) {
        AppAdSucc = appAdSucc;
    }

    public com.google.android.gms.ads.AdView getmGoogleAdView() {
        return mGoogleAdView;
    }

    public void setmGoogleAdView(com.google.android.gms.ads.AdView mGoogleAdView) {
        this.mGoogleAdView = mGoogleAdView;
    }

    public com.google.android.gms.ads.InterstitialAd getmInterstitialAd() {
        return mInterstitialAd;
    }

    public void setmInterstitialAd(com.google.android.gms.ads.InterstitialAd mInterstitialAd) {
        this.mInterstitialAd = mInterstitialAd;
    }

    public boolean isInitUserGgOrIron() {
        return initUserGgOrIron;
    }

    public void setInitUserGgOrIron(boolean initUserGgOrIron) {
        this.initUserGgOrIron = initUserGgOrIron;
    }

    public com.google.android.gms.ads.reward.RewardedVideoAd getmRewardedVideoAd() {
        return mRewardedVideoAd;
    }

    public void setmRewardedVideoAd(com.google.android.gms.ads.reward.RewardedVideoAd mRewardedVideoAd) {
        this.mRewardedVideoAd = mRewardedVideoAd;
    }

    public RewardedAd getPreRewardedVideoAd() {
        return mPreRewardedAd;
    }

    public void setPreRewardedAd(RewardedAd mPreRewardedAd) {
        this.mPreRewardedAd = mPreRewardedAd;
    }

    public boolean isBannerUserGgOrIron() {
        return bannerUserGgOrIron;
    }

    public void setBannerUserGgOrIron(boolean bannerUserGgOrIron) {
        this.bannerUserGgOrIron = bannerUserGgOrIron;
    }

    public AdView getmFBAdView() {
        return mFBAdView;
    }

    public void setmFBAdView(AdView mFBAdView) {
        this.mFBAdView = mFBAdView;
    }

    public InterstitialAd getmFBInterstitialAd() {
        return mFBInterstitialAd;
    }

    public void setmFBInterstitialAd(InterstitialAd mFBInterstitialAd) {
        this.mFBInterstitialAd = mFBInterstitialAd;
    }

    public RewardedVideoAd getmFBRewardedVideoAd() {
        return mFBRewardedVideoAd;
    }

    public void setmFBRewardedVideoAd(RewardedVideoAd mFBRewardedVideoAd) {
        this.mFBRewardedVideoAd = mFBRewardedVideoAd;
    }


    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Double-checked locking: the unsynchronized null test avoids taking the lock once the
     * instance exists, and the second test inside the lock stops two threads that both saw null
     * from each creating an instance.
     */
    public static ADSDK getInstance() {
        if (mInstance == null) {
            synchronized (ADSDK.class) {
                if (mInstance == null) {
                    mInstance = new ADSDK();
                }
            }
        }
        return mInstance;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setShareCallBack() {
    }

    public int getRequestTimes() {
        return requestTimes;
    }

    public void setRequestTimes(int requestTimes) {
        this.requestTimes = requestTimes;
    }

    /**
     * Besides storing the callback, this initializes MobileAds with GMSDK's activity and the key
     * held by ConfigManager, so both need to be available when it is called.
     */
    public void setADCallBack(ADCallBack callBack) {
        CallBackManager.getInstance().setmAdCallBack(callBack);
        MobileAds.initialize(GMSDK.getActivity(), ConfigManager.getInstance().getGooglead_cpkey());
    }

    /**
     * admob is tried before fan. Example: getShowAds "fan,admob" with only the FB flag set routes
     * to "2". If neither loaded network is listed, nothing is shown and no callback is made here.
     */
    public void showAD(Context context, int adType) {

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        /**
         * 1表示Google admob 2表示 facebook
         */

        if (isGgAdLSucc() && Config.getInstance().getShowAds().contains("admob")) {
            ADUtil.doAD(context, "1", adType);
        } else if (isFBAdLSucc() && Config.getInstance().getShowAds().contains("fan")) {
            ADUtil.doAD(context, "2", adType);
        }
    }

    /**
     * type is compared with equals, so a null type throws NullPointerException. The extra argument
     * is only logged when no branch matches; it is not stored.
     */
    public void showAD(Context context, String type, int adType, String extra) {
        if (type.equals("3") && Config.getInstance().getShowAds().contains("applovin")) {
            ADUtil.doAD(context, "3", adType);
        } else if (type.equals("2") && Config.getInstance().getShowAds().contains("fan")) {
            ADUtil.doAD(context, "2", adType);
        } else if (type.equals("1") && Config.getInstance().getShowAds().contains("admob")) {
            ADUtil.doAD(context, "1", adType);
        } else {
            SDKLog.e(TAG, "showAD  AdType--->  " + adType);
            SDKLog.e(TAG, "showAD  extra--->  " + extra);
        }
    }


    /**
     * Takes a JSON string whose "adType" is 11, 12 or 13 and whose optional "info" becomes the
     * extra. Banner and init go straight to ADUtil with network "1". Video first uses any
     * preloaded ad (Facebook before Google), and otherwise restarts the load chain from the
     * ads_rule.
     */
    public void doShowAD(String extra) {
        Log.d("测试", "播放广告");

        SettingBean settingBean = Config.getInstance().getSetting();
        int adType = VIDEO;
        // With no setting yet, the video request fails at once with code 2, and a setting fetch
        // with no callback is started. The caller has to request again later.
        if (settingBean == null) {
            Log.e("doShowAD", "广告setting为空");
            CallBackManager.getInstance().getmAdCallBack().onAdFailed(VIDEO, 2);
            GameHttpManager.doGetSysSetting(null);
            return;
        } else {
            try {
                JSONObject obj = new JSONObject(extra);
                if (obj.has("adType")) {
                    // adType arrives as a string and must parse as a decimal integer. Example:
                    // {"adType":"11","info":"x"} selects BANNER and sets the extra to "x".
                    adType = Integer.parseInt(obj.getString("adType"));
                }
                if (obj.has("info")) {
                    ADSDK.getInstance().setExtra(obj.getString("info"));
                } else {
                    ADSDK.getInstance().setExtra(extra);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // An adType other than the three constants falls through the switch and does nothing.
        switch (adType) {
            case BANNER:
                ADUtil.doAD(null, "1", ADSDK.BANNER);
                break;
            case INIT:
                ADUtil.doAD(null, "1", ADSDK.INIT);
                break;
            case VIDEO:
                setShow(true);
                if (ADVideoFb.getInstance().preLoadFbQueue.peek() != null) {
                    Log.d("测试", "有FB预加载");
                    // If the preloaded ad is invalidated, nothing is shown and no failure callback
                    // is made here; only a new preload starts.
                    if (!ADSDK.getInstance().getmPreFBRewardedVideoAd().isAdInvalidated()) {
                        Log.d("测试", "播放FB打点1");
                        AfFbEvent.doEvent("ads_fan_play_start", null, null, null);

                        ADSDK.getInstance().getmPreFBRewardedVideoAd().show();
                        // Starts loading the next video right after show, so a later request can
                        // find something preloaded.
                        ADSDK.getInstance().preLoadAds();
                        setRequestTimes(0);
                    } else {
                        Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                        ADSDK.getInstance().preLoadAds();
                        setRequestTimes(0);
                    }
                    //清空队列
                    ADVideoFb.getInstance().preLoadFbQueue = new LinkedList<>();
                    break;
                } else if (ADVideoGg.getInstance().preLoadQueue.peek() != null) {
                    Log.d("测试", "有预加载");
                    if (ADSDK.getInstance().getPreRewardedVideoAd().isLoaded()) {
                        Log.d("测试", "LoadQueue" + ADVideoGg.getInstance().preLoadQueue.size());
                        // Only one entry is removed here, whereas the Facebook branch and the
                        // not-loaded branch below clear the whole queue.
                        ADVideoGg.getInstance().preLoadQueue.poll();

                        RewardedAdCallback adCallback = new RewardedAdCallback() {
                            @Override
                            public void onRewardedAdOpened() {
                                Log.d("测试", "播放打点2");
                                // The retry counter is reset and the next preload starts when the
                                // ad opens, not when it is shown.
                                ADSDK.this.setRequestTimes(0);
                                AfFbEvent.doEvent("fb_ads_admob_play_start", "af_ads_admob_play_start", "fire_ads_admob_play_start", null, null, null);
                                ADSDK.this.preLoadAds();

                            }

                            @Override
                            public void onRewardedAdClosed() {
                                DialogPresenter.dismissLoadingDialog();

                                ADSDK.getInstance().setShowGgorFB(true);
                                // The Google rewarded callback API calls onUserEarnedReward before
                                // the ad is closed. A close without a prior reward therefore
                                // reports failure code 0; after a reward, close only logs an
                                // event.
                                if (!ADVideoGg.getInstance().rewardedVideoCompleted) {
                                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, 0);
                                    AfFbEvent.doEvent("fb_ads_admob_playing_userClose", "af_ads_admob_playing_userClose", "fire_ads_admob_playing_userClose", null, null, null);
                                } else {
                                    AfFbEvent.doEvent("fb_ads_admob_complete_userClose", "af_ads_admob_complete_userClose", "fire_ads_admob_complete_userClose", null, null, null);
                                }
                            }

                            @Override
                            public void onRewardedAdFailedToShow(int errorCode) {
                            }

                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                ADVideoGg.getInstance().rewardedVideoCompleted = true;
                                ADSDK.getInstance().setShowGgorFB(true);
                                Log.d("测试", "广告播放完成");
                                AfFbEvent.doEvent("fb_ads_admob_play_complete", "af_ads_admob_play_complete", "fire_ads_admob_play_complete", null, null, null);
                                AfFbEvent.doEvent("fb_mobile_tutorial_completion");
                                // Success goes to the game from the reward callback, not from
                                // close, so the reward is reported even if close never fires.
                                CallBackManager.getInstance().getmAdCallBack().onAdClosed(ADSDK.VIDEO, "1", "");
                            }
                        };
                        // Shown on GMSDK's activity, not on any context from the caller.
                        ADSDK.getInstance().getPreRewardedVideoAd().show(GMSDK.getActivity(), adCallback);

                    } else {
                        Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                        ADSDK.getInstance().preLoadAds();
                        setRequestTimes(0);
                        //清空队列
                        ADVideoGg.getInstance().preLoadQueue = new LinkedList<>();
                    }
                    break;

                }

                // Reached only when neither queue held a preloaded ad. A non-empty priority string
                // wins over polls settings.
                if (!Config.getInstance().getSetting().getAds_rule().getPriority().equals("")) {
                    //  优先级加载
                    String[] priority = Config.getInstance().getSetting().getAds_rule().getPriority().split(",");
                    // String.split drops trailing empty strings, so a priority of only commas,
                    // such as ",", yields a zero-length array and nothing is loaded.
                    if (priority.length < 1) {
                        return;
                    }
                    // Example: priority "gg_a,fb_b" allows requestTimes up to 8. At 9 the counter
                    // is reset and the method returns with no load and no callback.
                    if (getRequestTimes() > priority.length * 4) {
                        setRequestTimes(0);
                        return;
                    }

                    // Both helpers get the same list, and the prefix of entry 0 picks which one
                    // starts at index 0. The true passed here is false in the matching loadAd
                    // calls; an entry with neither prefix loads nothing.
                    ADVideoFb.getInstance().init(priority);
                    ADVideoGg.getInstance().init(priority);
                    if (priority[0].startsWith("fb_")) {
                        //创建并加载第一个广告
                        ADVideoFb.getInstance().loadPriorityFbAd(true, 0);
                    } else if (priority[0].startsWith("gg_")) {
                        ADVideoGg.getInstance().loadPriorityGgAd(true, 0);
                    }
                } else if (!Config.getInstance().getSetting().getAds_rule().getPolls_num().equals("")) {
                    //轮询加载
                    String[] pollsList = Config.getInstance().getSetting().getAds_rule().getPolls_list().split(",");
                    // A polls_num of 0 gives an empty slots array, caught below. A negative
                    // polls_num throws NegativeArraySizeException here.
                    String[] slots = new String[pollsList.length * Integer.parseInt(Config.getInstance().getSetting().getAds_rule().getPolls_num())];
                    // Example: polls_list "gg_a,fb_b" with polls_num "2" gives 4 slots and allows
                    // requestTimes up to 8.
                    if (getRequestTimes() > slots.length * 2) {
                        setRequestTimes(0);
                        return;
                    }
                    for (int i = 0; i < pollsList.length * Integer.parseInt(Config.getInstance().getSetting().getAds_rule().getPolls_num()); i++) {
                        // Each polls_list entry is repeated polls_num times in a row, so i /
                        // polls_num maps slot i back to its entry. Example: polls_list "gg_a,fb_b"
                        // with polls_num "2" gives slots = [gg_a, gg_a, fb_b, fb_b]. polls_num must
                        // parse as a decimal integer or a NumberFormatException is thrown.
                        slots[i] = pollsList[i / Integer.parseInt(Config.getInstance().getSetting().getAds_rule().getPolls_num())];
                    }
                    if (slots.length < 1) {
                        return;
                    }
                    //广告Init
                    ADVideoFb.getInstance().init(slots);
                    ADVideoGg.getInstance().init(slots);
                    // pollsList[0] is the same entry as slots[0] whenever slots is non-empty.
                    if (pollsList[0].startsWith("fb_")) {
                        //创建并加载第一个广告
                        ADVideoFb.getInstance().loadPollsFbAd(true, 0);
                    } else if (pollsList[0].startsWith("gg_")) {
                        ADVideoGg.getInstance().loadPollsGgAd(true, 0);
                    }
                }
                break;
        }

    }

    /**
     * Loads banners, then interstitials from ads_rule_v3, then rewarded video from ads_rule. With
     * no setting it only starts a fetch with no callback, so it does not run again by itself.
     */
    public void loadAd() {
        if (Config.getInstance().getSetting() == null) {
            GameHttpManager.doGetSysSetting(null);
            return;
        }
        // Each admob banner rule passes its raw polls_list string, without splitting, to
        // ADBannerGg.
        List<SettingBean.AdsRuleV3Bean> ads_rule_v3 = Config.getInstance().getSetting().getAds_rule_v3();
        if (ads_rule_v3 != null)
            for (SettingBean.AdsRuleV3Bean adsRuleV3Bean : ads_rule_v3) {
                if (adsRuleV3Bean.getEnable_ads().equals("admob") && adsRuleV3Bean.getType().equals("banner")) {
                    ADBannerGg.getInstance().loadBannerAds(adsRuleV3Bean.getPolls_list());
                }
            }
        List<SettingBean.AdsRuleV3Bean> adsRuleV3S = Config.getInstance().getSetting().getAds_rule_v3();
        if (adsRuleV3S != null)
            for (SettingBean.AdsRuleV3Bean adsRuleV3Bean : adsRuleV3S) {
                // A v3 rule whose enable_ads is not "admob" is skipped; the remaining interstitial
                // rules and the video loading below still run.
                if (!adsRuleV3Bean.getEnable_ads().equals("admob")) {
                    continue;
                } else {
                    if (adsRuleV3Bean.getType().equals("interstitial")) {
                        if (!adsRuleV3Bean.getPriority().equals("")) {
                            //优先级加载
                            String[] priority = adsRuleV3Bean.getPriority().split(",");
                            // This return exits the whole of loadAd, not just this rule, so the
                            // remaining rules and the video loading below are skipped.
                            if (priority.length < 1) {
                                return;
                            }

                            ADInitGg.getInstance().loadInsertAds(priority, 0);

                        } else {
                            //轮询加载
                            String[] pollsList = adsRuleV3Bean.getPolls_list().split(",");
                            // Same expansion as for video: entry k of polls_list fills slots k*n
                            // to k*n+n-1, where n is polls_num.
                            String[] slots = new String[pollsList.length * Integer.parseInt(adsRuleV3Bean.getPolls_num())];
                            if (pollsList.length < 1) {
                                return;
                            }
                            for (int i = 0; i < pollsList.length * Integer.parseInt(adsRuleV3Bean.getPolls_num()); i++) {
                                slots[i] = pollsList[i / Integer.parseInt(adsRuleV3Bean.getPolls_num())];
                            }
                            ADInitGg.getInstance().loadInsertAds(slots, 0);
                        }
                    }
                }
            }

        // Same slot choice as in doShowAD, but with no retry limit and false instead of true.
        if (!Config.getInstance().getSetting().getAds_rule().getPriority().equals("")) {
            //  优先级加载
            String[] priority = Config.getInstance().getSetting().getAds_rule().getPriority().split(",");
            if (priority.length < 1) {
                return;
            }
            ADVideoFb.getInstance().init(priority);
            ADVideoGg.getInstance().init(priority);
            if (priority[0].startsWith("fb_")) {
                //创建并加载第一个广告
                ADVideoFb.getInstance().loadPriorityFbAd(false, 0);
            } else if (priority[0].startsWith("gg_")) {
                ADVideoGg.getInstance().loadPriorityGgAd(false, 0);
            }
        } else if (!Config.getInstance().getSetting().getAds_rule().getPolls_num().equals("")) {
            //轮询加载
            String[] pollsList = Config.getInstance().getSetting().getAds_rule().getPolls_list().split(",");
            String[] slots = new String[pollsList.length * Integer.parseInt(Config.getInstance().getSetting().getAds_rule().getPolls_num())];
            if (pollsList.length < 1) {
                return;
            }
            for (int i = 0; i < pollsList.length * Integer.parseInt(Config.getInstance().getSetting().getAds_rule().getPolls_num()); i++) {
                slots[i] = pollsList[i / Integer.parseInt(Config.getInstance().getSetting().getAds_rule().getPolls_num())];
            }
            // Both helpers are initialized with the expanded slots, not the raw polls_list.
            ADVideoFb.getInstance().init(slots);
            ADVideoGg.getInstance().init(slots);
            if (slots[0].startsWith("fb_")) {
                //创建并加载第一个广告
                ADVideoFb.getInstance().loadPollsFbAd(false, 0);
            } else if (slots[0].startsWith("gg_")) {
                ADVideoGg.getInstance().loadPollsGgAd(false, 0);
            }
        }

    }

    /**
     * Reads the setting without a null check, so it relies on Config already holding one, as it
     * does when doShowAD calls it after its own check.
     */
    public void preLoadAds() {
        Log.d("测试", "开始预加载");

        if (!Config.getInstance().getSetting().getAds_rule().getPriority().equals("")) {
            //  优先级加载
            String[] priority = Config.getInstance().getSetting().getAds_rule().getPriority().split(",");
            ADVideoFb.getInstance().init(priority);
            ADVideoGg.getInstance().init(priority);
            // In priority mode a preload always starts again from index 0.
            if (priority[0].startsWith("fb_")) {
                //创建并加载第一个广告
                ADVideoFb.getInstance().preLoadPriorityFbAd(0);
            } else if (priority[0].startsWith("gg_")) {
                ADVideoGg.getInstance().preLoadPriorityGgAd(0);
            }
        } else if (!Config.getInstance().getSetting().getAds_rule().getPolls_num().equals("")) {
            // As in loadAd, a non-empty priority list takes precedence over polls_num.
            //轮询加载
            String[] pollsList = Config.getInstance().getSetting().getAds_rule().getPolls_list().split(",");
            String[] slots = new String[pollsList.length * Integer.parseInt(Config.getInstance().getSetting().getAds_rule().getPolls_num())];
            for (int i = 0; i < pollsList.length * Integer.parseInt(Config.getInstance().getSetting().getAds_rule().getPolls_num()); i++) {
                slots[i] = pollsList[i / Integer.parseInt(Config.getInstance().getSetting().getAds_rule().getPolls_num())];
            }
            ADVideoFb.getInstance().init(slots);
            ADVideoGg.getInstance().init(slots);
            // The head of ADVideoGg's preIDQueue is treated as the last preloaded slot index, and
            // preloading moves on to the next slot, wrapping to 0 at the end. Example: with 4
            // slots, head 1 preloads slot 2 and head 3 goes back to slot 0. Only this queue is
            // consulted, even when that slot was an fb_ slot.
            if (ADVideoGg.getInstance().preIDQueue.peek() != null) {
                if (ADVideoGg.getInstance().preIDQueue.peek() + 1 < slots.length) {
                    //还能加载当前类型下一个
                    if (slots[ADVideoGg.getInstance().preIDQueue.peek() + 1].startsWith("fb_")) {
                        //创建聚合加载
                        ADVideoFb.getInstance().preLoadPollsFbAd(ADVideoGg.getInstance().preIDQueue.peek() + 1);
                    } else if (slots[ADVideoGg.getInstance().preIDQueue.peek() + 1].startsWith("gg_")) {
                        ADVideoGg.getInstance().preLoadPollsGgAd(ADVideoGg.getInstance().preIDQueue.peek() + 1);
                    }
                } else {
                    if (slots[0].startsWith("fb_")) {
                        //创建聚合加载
                        ADVideoFb.getInstance().preLoadPollsFbAd(0);
                    } else if (slots[0].startsWith("gg_")) {
                        ADVideoGg.getInstance().preLoadPollsGgAd(0);
                    }
                }

            } else {
                // With nothing recorded in preIDQueue, preloading starts from slot 0, the same as
                // the first load.
                if (slots[0].startsWith("fb_")) {
                    //创建聚合加载
                    ADVideoFb.getInstance().preLoadPollsFbAd(0);
                } else if (slots[0].startsWith("gg_")) {
                    ADVideoGg.getInstance().preLoadPollsGgAd(0);
                }
            }
        }
    }
}

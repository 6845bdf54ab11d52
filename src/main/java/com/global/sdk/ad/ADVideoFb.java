/*
 * Loads Facebook rewarded video ads from an ordered list of entries. Entries with the "fb" prefix
 * are loaded here and entries with the "gg" prefix are handed to ADVideoGg, so a failure can move
 * down the list across both networks. Two load paths take a show flag, one for priority mode and
 * one for polls mode, and two preload entry points record the index in ADVideoGg's preIDQueue and
 * then call createAndLoadRewardedAd. Each request registers its RewardedVideoAd with ADSDK right
 * after loadAd, and the listeners report readiness through ADSDK's FB success flag. They also
 * share ADSDK's request counter to cap retries, and init must run before any load because every
 * path reads the list length.
 */
package com.global.sdk.ad;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.global.sdk.ADSDK;
import com.global.sdk.GMSDK;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.ui.dialog.DialogPresenter;
import com.global.sdk.util.SharedPreferencesUtil;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class ADVideoFb {
    private static final String TAG = ADVideoFb.class.getSimpleName();
    /**
     * Ordered ad entries set by init; the "fb" or "gg" prefix picks the network, and removing
     * "fb_" gives the placement id passed to RewardedVideoAd. An entry with neither prefix ends
     * any chain that reaches it, because no branch matches it.
     */
    private String[] allAdList;
    /**
     * Public and volatile, so the double-checked locking in getInstance sees a fully built
     * instance; other code may also read or replace it directly.
     */
    public static volatile ADVideoFb mInstance = null;

    /**
     * Lazily creates the single instance; the second null check inside the class lock stops two
     * threads that both saw null from each creating one.
     */
    public static ADVideoFb getInstance() {

        if (mInstance == null) {
            synchronized (ADVideoFb.class) {
                if (mInstance == null) {
                    mInstance = new ADVideoFb();
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaced by a new one-element queue on each successful preload in createAndLoadRewardedAd,
     * so it holds at most the last preloaded ad.
     */
    public Queue<RewardedVideoAd> preLoadFbQueue = new LinkedList<>();


    /**
     * Stores the caller's array reference rather than a copy, so later changes to that array are
     * seen by every load.
     */
    public void init(String[] allAdList) {
        this.allAdList = allAdList;
    }

    /**
     * Loads the ad at index id in priority mode. With showNow the ad is shown as soon as it loads,
     * a failure loads the next index to show it, and the caller is told once the list or the
     * failure cap is used up; without it, a failure preloads the next index, wrapping to 0.
     */
    public void loadPriorityFbAd(final boolean showNow, final int id) {
        // A stored "0" turns off background loading: preloads return here, but a show request goes
        // on, and the same value later decides whether a shown ad triggers the next preload. A
        // missing value counts as "1".
        String isLoad = SharedPreferencesUtil.getString("sp_ad_is_load", "1");
        if (!showNow) {
            if (isLoad != null && isLoad.equals("0")) {
                return;
            }
        }
        // An index past the end returns with no event or callback, so a show request for a missing
        // index never gets onAdFailed.
        if (id >= allAdList.length) {
            return;
        }
        AfFbEvent.doEvent("fb_ads_fan_request", "af_ads_fan_request", "fire_ads_fan_request", null, null, null);
        // Every "fb_" in the entry is removed to get the placement id, e.g. "fb_abc" becomes
        // "abc".
        final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(GMSDK.getActivity(), allAdList[id].replace("fb_", ""));
        RewardedVideoAdListener listener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Failures are counted in ADSDK across the whole chain, not per entry. With three
                // entries the chain stops on the seventh counted failure (7 > 3 * 2). The counter
                // then goes back to 0 and a toast is shown instead of trying the next entry; a show
                // request is told it failed.
                ADSDK.getInstance().setRequestTimes(ADSDK.getInstance().getRequestTimes() + 1);
                if (ADSDK.getInstance().getRequestTimes() > allAdList.length * 2) {
                    ADSDK.getInstance().setRequestTimes(0);
                    ToastHelper.toast(GMSDK.getActivity(), "load ads failed");
                    // The loading dialog is closed on every failure path here, so a show request
                    // does not leave it open once the chain stops.
                    DialogPresenter.dismissLoadingDialog();
                    if (showNow) {
                        CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, 2);
                        CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, -1);
                    }
                    return;
                }
                Log.d("测试", "Facebook请求失败");
                Log.e(TAG, "Rewarded video ad failed to load: " + adError.getErrorMessage());
                // Marks that no FB ad is ready while the chain moves on to the next entry.
                ADSDK.getInstance().setFBAdLSucc(false);
                DialogPresenter.dismissLoadingDialog();

                // Error code 1000 is logged as a request failure and any other code as a matched
                // failure; both cases then go on to the next entry in the same way.
                if (adError.getErrorCode() == 1000) {
                    AfFbEvent.doEvent("fb_ads_fan_request_failure", "af_ads_fan_request_failure", "fire_ads_fan_request_failure", null, null, null);
                } else {
                    AfFbEvent.doEvent("fb_ads_fan_matched_failure", "af_ads_fan_matched_failure", "fire_ads_fan_matched_failure", null, null, null);
                }
                //如果广告没有填充成功，触发下一个广告
                if (id + 1 >= allAdList.length) {
                    // On the last entry the chain wraps: entry 0 is preloaded by its prefix even
                    // for a show request, and that request is then told of failure twice, with
                    // code 2 and then -1, the same pair the cap path sends. With three entries, a
                    // failure at id 2 preloads entry 0.
                    if (allAdList[0].startsWith("fb")) {
                        getInstance().preLoadPriorityFbAd(0);
                    } else if (allAdList[0].startsWith("gg")) {
                        ADVideoGg.getInstance().preLoadPriorityGgAd(0);
                    }
                    if (showNow) {
                        CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, 2);
                        CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, -1);
                    }
                } else if (showNow) {
                    // A show request goes on down the list, loading each entry to show it.
                    if (allAdList[id + 1].startsWith("fb")) {
                        loadPriorityFbAd(true, id + 1);
                    } else if (allAdList[id + 1].startsWith("gg")) {
                        ADVideoGg.getInstance().loadPriorityGgAd(true, id + 1);
                    }
                } else {
                    // Background mode hands the next entry to the preload entry points, so from
                    // here on retries run through createAndLoadRewardedAd's listener, not this
                    // one.
                    if (allAdList[id + 1].startsWith("fb")) {
                        getInstance().preLoadPriorityFbAd(id + 1);
                    } else if (allAdList[id + 1].startsWith("gg")) {
                        ADVideoGg.getInstance().preLoadPriorityGgAd(id + 1);
                    }
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A background load just leaves this ad in ADSDK with the FB success flag set. A
                // show request shows the ad at once through ADSDK.showAD and then, unless
                // background loading is off, preloads entry 0, so priority mode refills from the
                // top of the list.
                Log.d("测试", "FB加载完成");
                Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
                AfFbEvent.doEvent("fb_ads_fan_matched_success", "af_ads_fan_matched_success", "fire_ads_fan_matched_success", null, null, null);
                ADSDK.getInstance().setFBAdLSucc(true);
                DialogPresenter.dismissLoadingDialog();
                if (showNow) {
                    ADSDK.getInstance().showAD(GMSDK.getActivity(), ADSDK.VIDEO);
                    // isLoad was read when the request began, so a change to the stored flag while
                    // the ad was loading has no effect here.
                    if (isLoad != null && !isLoad.equals("0")) {
                        if (allAdList[0].startsWith("gg")) {
                            ADVideoGg.getInstance().preLoadPriorityGgAd(0);
                        }
                        if (allAdList[0].startsWith("fb")) {
                            preLoadPriorityFbAd(0);
                        }
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded Video View Clicked
                Log.d(TAG, "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video View Impression
                Log.d(TAG, "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                // You can use this event to initialize your reward
                Log.d(TAG, "Rewarded video completed!");
                // Reports the reward to the game callback with code "1" when playback reaches the
                // end; closing early only fires the close events below.
                CallBackManager.getInstance().getmAdCallBack().onAdClosed(ADSDK.VIDEO, "1", "激励视频观看完成");
                AfFbEvent.doEvent("fb_ads_fan_play_complete", "af_ads_fan_play_complete", "fire_ads_fan_play_complete", null, null, null);
                AfFbEvent.doEvent("fb_ads_play_complete", "af_ads_play_complete", "fire_ads_play_complete", null, null, null);
                AfFbEvent.doEvent("fb_mobile_tutorial_completion");

            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed - this can occur during the video
                // by closing the app, or closing the end card.
                ADSDK.getInstance().setShowGgorFB(false);
                AfFbEvent.doEvent("fb_ads_fan_complete_userClose", "af_ads_fan_complete_userClose", "fire_ads_fan_complete_userClose", null, null, null);
                AfFbEvent.doEvent("fb_ads_play_complete_userClose", "af_ads_play_complete_userClose", "fire_ads_play_complete_userClose", null, null, null);
                ADSDK.getInstance().setFBAdLSucc(false);
                // Returns early when the comma-split priority string yields no parts, which
                // String.split gives for a string made only of commas. Otherwise ADSDK's handler
                // is created on the main looper if it is absent, though nothing is posted to it
                // here.
                if (Config.getInstance().getSetting().getAds_rule().getPriority().split(",").length < 1) {
                    return;
                }
                if (ADSDK.getInstance().handler == null) {
                    ADSDK.getInstance().handler = new Handler(Looper.getMainLooper());
                }
            }
        };
        // Load a new ad
        rewardedVideoAd.setAdListener(listener);
        rewardedVideoAd.loadAd();
        // ADSDK is pointed at this request right after loadAd and before any callback, so it
        // replaces whatever ad ADSDK held, even if this one later fails.
        ADSDK.getInstance().setmFBRewardedVideoAd(rewardedVideoAd);
    }

    /**
     * 轮询预加载广告
     *
     * @param showNow true 播放 false 预加载
     * @param id      当前id值
     */
    public void loadPollsFbAd(final boolean showNow, final int id) {
        // Polls mode uses the same gates as priority mode. It differs after a successful show,
        // where it preloads the entry after this one instead of entry 0 and so rotates through the
        // list, and its failure event carries the error detail.
        String isLoad = SharedPreferencesUtil.getString("sp_ad_is_load", "1");
        if (!showNow) {
            if (isLoad != null && isLoad.equals("0")) {
                return;
            }
        }
        if (id >= allAdList.length) {
            return;
        }
        AfFbEvent.doEvent("fb_ads_fan_request", "af_ads_fan_request", "fire_ads_fan_request", null, null, null);
        final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(GMSDK.getActivity(), allAdList[id].replace("fb_", ""));
        RewardedVideoAdListener listener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                ADSDK.getInstance().setRequestTimes(ADSDK.getInstance().getRequestTimes() + 1);
                if (ADSDK.getInstance().getRequestTimes() > allAdList.length * 2) {
                    ADSDK.getInstance().setRequestTimes(0);
                    ToastHelper.toast(GMSDK.getActivity(), "load ads failed");
                    DialogPresenter.dismissLoadingDialog();
                    if (showNow) {
                        CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, 2);
                        CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, -1);
                    }
                    return;
                }
                Log.d("测试", "Facebook请求失败");
                Log.i("ADSDK", "fb广告预加载失败 showNow=" + showNow + "  id=" + id + "  message:" + adError.getErrorMessage());
                ADSDK.getInstance().setFBAdLSucc(false);
                Log.e(TAG, "id" + id + "alllist" + allAdList.length);
                DialogPresenter.dismissLoadingDialog();
                if (adError.getErrorCode() == 1000) {
                    AfFbEvent.doEvent("fb_ads_fan_request_failure", "af_ads_fan_request_failure", "fire_ads_fan_request_failure", null, null, null);
                } else {

                    // The failure detail joins code and message with no separator, so code 5 with
                    // message "err" gives "5err". The same text goes into the FB bundle, the AF
                    // map and the fire bundle, each under its own key.
                    String s = adError.getErrorCode() + adError.getErrorMessage();

                    Bundle params = new Bundle();
                    params.putString("fb_ads_fb_matched_failure", s);
                    Map<String, Object> eventValue = new HashMap<>();
                    eventValue.put("af_ads_fb_matched_failure", s);
                    Bundle fireBundle = new Bundle();
                    fireBundle.putString("fire_ads_fb_matched_failure", s);

                    AfFbEvent.doEvent("fb_ads_fan_matched_failure", "af_ads_fan_matched_failure", "fire_ads_fan_matched_failure", params, eventValue, fireBundle);
                }
                //如果广告没有填充成功，触发下一个广告
                if (id + 1 >= allAdList.length) {
                    if (allAdList[0].startsWith("fb")) {
                        getInstance().preLoadPollsFbAd(0);
                    } else if (allAdList[0].startsWith("gg")) {
                        ADVideoGg.getInstance().preLoadPollsGgAd(0);
                    }
                    if (showNow) {
                        CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, 2);
                        CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, -1);
                    }
                    // Stops the last-entry case here; the other branches carry on down the list.
                    return;
                } else if (showNow) {
                    // A show request goes on down the list, loading each slot to show it.
                    if (allAdList[id + 1].startsWith("fb")) {
                        loadPollsFbAd(true, id + 1);
                    } else if (allAdList[id + 1].startsWith("gg")) {
                        ADVideoGg.getInstance().loadPollsGgAd(true, id + 1);
                    }
                } else {
                    if (allAdList[id + 1].startsWith("fb")) {
                        getInstance().preLoadPollsFbAd(id + 1);
                    } else if (allAdList[id + 1].startsWith("gg")) {
                        ADVideoGg.getInstance().preLoadPollsGgAd(id + 1);
                    }
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i("ADSDK", "fb广告预加载完成 showNow=" + showNow + "  id=" + id);
                AfFbEvent.doEvent("fb_ads_fan_matched_success", "af_ads_fan_matched_success", "fire_ads_fan_matched_success", null, null, null);
                ADSDK.getInstance().setFBAdLSucc(true);
                // Clearing the Gg flag leaves this FB ad as the one ADSDK sees as ready.
                ADSDK.getInstance().setGgAdLSucc(false);
                DialogPresenter.dismissLoadingDialog();
                if (showNow) {
                    ADSDK.getInstance().showAD(GMSDK.getActivity(), ADSDK.VIDEO);
                    // The flag is cleared right after showAD, so once this ad is shown ADSDK has
                    // no FB ad marked ready.
                    ADSDK.getInstance().setFBAdLSucc(false);
                    if (isLoad != null && !isLoad.equals("0")) {
                        // Picks the next entry to preload and wraps at the end: with three
                        // entries, a show at id 0 preloads id 1 and a show at id 2 preloads id 0.
                        if (id == allAdList.length - 1) {
                            if (allAdList[0].startsWith("fb")) {
                                preLoadPollsFbAd(0);
                            } else if (allAdList[0].startsWith("gg")) {
                                ADVideoGg.getInstance().preLoadPollsGgAd(0);
                            }

                        } else {
                            if (allAdList[id + 1].startsWith("fb")) {
                                preLoadPollsFbAd(id + 1);
                            } else if (allAdList[id + 1].startsWith("gg")) {
                                ADVideoGg.getInstance().preLoadPollsGgAd(id + 1);
                            }
                        }
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded Video View Clicked
                Log.d(TAG, "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video View Impression
                Log.d(TAG, "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                // You can use this event to initialize your reward
                Log.i("ADSDK", "fb广告观看完成 showNow=" + showNow + "  id=" + id);
                CallBackManager.getInstance().getmAdCallBack().onAdClosed(ADSDK.VIDEO, "1", "激励视频观看完成");
                AfFbEvent.doEvent("fb_ads_fan_play_complete", "af_ads_fan_play_complete", "fire_ads_fan_play_complete", null, null, null);
                AfFbEvent.doEvent("fb_ads_play_complete", "af_ads_play_complete", "fire_ads_play_complete", null, null, null);
                AfFbEvent.doEvent("fb_mobile_tutorial_completion");

            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed - this can occur during the video
                // by closing the app, or closing the end card.
                Log.i("ADSDK", "fb广告观看完成-手动关闭 showNow=" + showNow + "  id=" + id);
                AfFbEvent.doEvent("fb_ads_fan_complete_userClose", "af_ads_fan_complete_userClose", "fire_ads_fan_complete_userClose", null, null, null);
                AfFbEvent.doEvent("fb_ads_play_complete_userClose", "af_ads_play_complete_userClose", "fire_ads_play_complete_userClose", null, null, null);
                // Unlike priority mode, closing does not clear the FB flag here, because the show
                // path already cleared it.
                ADSDK.getInstance().setShowGgorFB(false);
                DialogPresenter.dismissLoadingDialog();
                Log.d(TAG, "Rewarded video ad closed!");
            }
        };
        // Load a new ad
        rewardedVideoAd.setAdListener(listener);
        rewardedVideoAd.loadAd();
        ADSDK.getInstance().setmFBRewardedVideoAd(rewardedVideoAd);
    }

    /**
     * 预加载优先级的广告
     */
    public void preLoadPriorityFbAd(final int id) {
        // Checks the same stored flag and bounds, then records id as the only element of
        // ADVideoGg's preIDQueue before loading.
        String isLoad = SharedPreferencesUtil.getString("sp_ad_is_load", "1");
        if (isLoad != null && isLoad.equals("0")) {
            return;
        }
        if (id >= allAdList.length) {
            return;
        }
        SDKLog.d("测试", "FB广告请求 预加载id" + id);
        // A new queue is made on each call, so it never holds more than the latest preloaded
        // index.
        ADVideoGg.getInstance().preIDQueue = new LinkedList<>();
        ADVideoGg.getInstance().preIDQueue.add(id);
        createAndLoadRewardedAd(id);
    }

    /**
     * 预加载轮询的广告
     */
    public void preLoadPollsFbAd(final int id) {
        // Works like preLoadPriorityFbAd. The mode only matters later, in
        // createAndLoadRewardedAd's failure path, which reads the ads rule rather than knowing
        // which method called it.
        String isLoad = SharedPreferencesUtil.getString("sp_ad_is_load", "1");
        if (isLoad != null && isLoad.equals("0")) {
            return;
        }
        if (id >= allAdList.length) {
            return;
        }

        SDKLog.d("测试", "FB轮询请求 预加载id" + id);
        if (id < allAdList.length) {
            ADVideoGg.getInstance().preIDQueue = new LinkedList<>();
            ADVideoGg.getInstance().preIDQueue.add(id);
            createAndLoadRewardedAd(id);
        } else {
            ADVideoGg.getInstance().preIDQueue = new LinkedList<>();
            ADVideoGg.getInstance().preIDQueue.add(id);
            createAndLoadRewardedAd(0);
        }
    }

    /**
     * Preloads the ad at id without showing it. On success it becomes ADSDK's preloaded ad; on
     * failure the next entry is tried in priority mode, else in polls mode.
     */
    public void createAndLoadRewardedAd(final int id) {
        // The flag and bounds checks are repeated here so that a direct call is gated as well, not
        // only calls through the preload entry points.
        String isLoad = SharedPreferencesUtil.getString("sp_ad_is_load", "1");
        if (isLoad != null && isLoad.equals("0")) {
            return;
        }
        if (id >= allAdList.length) {
            return;
        }
        Log.d("测试", "Facebook请求");
        AfFbEvent.doEvent("fb_ads_fan_request", "af_ads_fan_request", "fire_ads_fan_request", null, null, null);
        final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(GMSDK.getActivity(), allAdList[id].replace("fb_", ""));
        RewardedVideoAdListener listener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                ADSDK.getInstance().setRequestTimes(ADSDK.getInstance().getRequestTimes() + 1);
                // At the cap a preload only shows a toast and stops, with no dialog dismissal and
                // no callback, since no show request is waiting. With two entries that all fail
                // and the counter at 0, the fifth failure raises it to 5, which is above 4, and
                // ends the chain.
                if (ADSDK.getInstance().getRequestTimes() > allAdList.length * 2) {
                    ADSDK.getInstance().setRequestTimes(0);
                    ToastHelper.toast(GMSDK.getActivity(), "load ads failed");
                    return;
                }
                Log.d("测试", "Facebook请求失败");
                Log.e(TAG, "Rewarded video ad failed to load: " + adError.getErrorMessage());
                ADSDK.getInstance().setFBAdLSucc(false);
                DialogPresenter.dismissLoadingDialog();
                // After the event, the ads rule picks the retry path. A non-empty priority string
                // sends it through priority preloading, otherwise a non-empty polls_num sends it
                // through polls preloading, and if both are empty the chain stops here.
                if (adError.getErrorCode() == 1000) {
                    AfFbEvent.doEvent("fb_ads_fan_request_failure", "af_ads_fan_request_failure", "fire_ads_fan_request_failure", null, null, null);
                } else {
                    AfFbEvent.doEvent("fb_ads_fan_matched_failure", "af_ads_fan_matched_failure", "fire_ads_fan_matched_failure", null, null, null);
                }
                //如果广告的优先模式有填充 直接走优先模式
                if (!Config.getInstance().getSetting().getAds_rule().getPriority().equals("")) {
                    //如果广告没有填充成功，触发下一个广告
                    if (id + 1 >= allAdList.length) {
                        // Each preload entry point calls back into this method, so failures keep
                        // moving along the list, wrapping to entry 0 after the last, until one
                        // succeeds or the shared counter passes the cap.
                        if (allAdList[0].startsWith("fb")) {
                            preLoadPriorityFbAd(0);
                        } else if (allAdList[0].startsWith("gg")) {
                            ADVideoGg.getInstance().preLoadPriorityGgAd(0);
                        }
                    } else {
                        if (allAdList[id + 1].startsWith("fb")) {
                            preLoadPriorityFbAd(id + 1);
                        } else if (allAdList[id + 1].startsWith("gg")) {
                            ADVideoGg.getInstance().preLoadPriorityGgAd(id + 1);
                        }
                    }
                } else if (!Config.getInstance().getSetting().getAds_rule().getPolls_num().equals("")) {
                    //如果广告的轮询模式有填充 直接走轮询
                    //如果广告没有填充成功，触发下一个广告
                    if (id + 1 >= allAdList.length) {
                        if (allAdList[0].startsWith("fb")) {
                            preLoadPollsFbAd(0);
                        } else if (allAdList[0].startsWith("gg")) {
                            ADVideoGg.getInstance().preLoadPollsGgAd(0);
                        }
                    } else {
                        // Same wrap rule in polls mode: with three entries, a failure at id 1
                        // preloads id 2 and a failure at id 2 preloads id 0.
                        if (allAdList[id + 1].startsWith("fb")) {
                            preLoadPollsFbAd(id + 1);
                        } else if (allAdList[id + 1].startsWith("gg")) {
                            ADVideoGg.getInstance().preLoadPollsGgAd(id + 1);
                        }
                    }
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("测试", "FB加载完成");
                Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
                AfFbEvent.doEvent("fb_ads_fan_matched_success", "af_ads_fan_matched_success", "fire_ads_fan_matched_success", null, null, null);
                // On success the ad becomes the only entry of a new preLoadFbQueue and is set as
                // ADSDK's preloaded ad, so a later successful preload replaces both.
                preLoadFbQueue = new LinkedList<>();
                preLoadFbQueue.add(rewardedVideoAd);
                ADSDK.getInstance().setmFBPreRewardedVideoAd(rewardedVideoAd);
                ADSDK.getInstance().setFBAdLSucc(true);
                DialogPresenter.dismissLoadingDialog();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded Video View Clicked
                Log.d(TAG, "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video View Impression
                Log.d(TAG, "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                // You can use this event to initialize your reward
                Log.d(TAG, "Rewarded video completed!");
                // This listener stays attached to the ad, so a preloaded ad that is shown later
                // reports its reward here.
                CallBackManager.getInstance().getmAdCallBack().onAdClosed(ADSDK.VIDEO, "1", "激励视频观看完成");
                AfFbEvent.doEvent("fb_ads_fan_play_complete", "af_ads_fan_play_complete", "fire_ads_fan_play_complete", null, null, null);
                AfFbEvent.doEvent("fb_ads_play_complete", "af_ads_play_complete", "fire_ads_play_complete", null, null, null);
                AfFbEvent.doEvent("fb_mobile_tutorial_completion");


            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed - this can occur during the video
                // by closing the app, or closing the end card.
                ADSDK.getInstance().setShowGgorFB(false);
                AfFbEvent.doEvent("fb_ads_fan_complete_userClose", "af_ads_fan_complete_userClose", "fire_ads_fan_complete_userClose", null, null, null);
                AfFbEvent.doEvent("fb_ads_play_complete_userClose", "af_ads_play_complete_userClose", "fire_ads_play_complete_userClose", null, null, null);
                // Closing clears the FB flag, so the closed ad is no longer marked ready.
                ADSDK.getInstance().setFBAdLSucc(false);
            }
        };
        // Load a new ad
        rewardedVideoAd.setAdListener(listener);
        rewardedVideoAd.loadAd();
        // As in the load paths, ADSDK's current ad is set to this request at once, in addition to
        // the preloaded-ad slot that is set on success.
        ADSDK.getInstance().setmFBRewardedVideoAd(rewardedVideoAd);
    }
}

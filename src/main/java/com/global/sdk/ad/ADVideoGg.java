/*
 * Loads rewarded video ads from an ordered list of ad entries. Entries starting with "fb" go to
 * ADVideoFb. Entries starting with "gg" are loaded here through Google Mobile Ads, using the
 * shared legacy RewardedVideoAd object for show requests and fresh RewardedAd objects for
 * background preloads. On each load failure the chain moves to the next index and wraps to 0,
 * until a failure counter kept in ADSDK passes twice the list length. init must run before any
 * load, preIDQueue carries the index of the latest preload to its failure callback, and
 * rewardedVideoCompleted lets the close callback tell a finished video from an abandoned one.
 */
package com.global.sdk.ad;

import android.util.Log;

import com.global.sdk.ADSDK;
import com.global.sdk.GMSDK;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.ui.dialog.DialogPresenter;
import com.global.sdk.util.SharedPreferencesUtil;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shared by every caller through getInstance, so all load paths and their callbacks read and write
 * the same fields below.
 */
public class ADVideoGg {
    private static final String TAG = ADVideoGg.class.getSimpleName();

    // 视频广告是否播放完成。
    public boolean rewardedVideoCompleted = false;
    /**
     * Timer and task for the delayed reload in timerTaskGGAD. Each new call cancels both before
     * scheduling again, so at most one reload is pending.
     */
    private Timer timer;
    private TimerTask mTimerTask;
    /**
     * volatile makes the reference written inside the lock in getInstance visible to threads that
     * read it without the lock.
     */
    public volatile static ADVideoGg mInstance;
    private int failId = 0;

    //预加载队列
    public Queue<RewardedAd> preLoadQueue = new LinkedList<RewardedAd>();
    /**
     * Each writer replaces this queue with a new list holding only the index it is about to load,
     * and readers only peek. It therefore holds at most one index: the one whose failure callback
     * must pick the next slot. preLoadQueue is replaced the same way on every successful preload.
     */
    public Queue<Integer> preIDQueue = new LinkedList<Integer>();

    /**
     * Set by init and indexed by every load method, so no load may run before init. Each index
     * passed to a load method points into this array.
     */
    private String[] allAdList;

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static ADVideoGg getInstance() {
        if (mInstance == null) {
            synchronized (ADVideoGg.class) {
                if (mInstance == null) {
                    mInstance = new ADVideoGg();
                }
            }
        }
        return mInstance;
    }

    /**
     * The array is kept as given. Its order decides which entry each failure moves on to.
     */
    public void init(String[] allAdList) {
        this.allAdList = allAdList;
    }

    /**
     * 加载优先级广告
     *
     * @param showNow     是否加载完成后立即展示广告
     * @param id          广告索引ID
     */
    public void loadPriorityGgAd(final boolean showNow, final int id) {
        // A missing preference reads as "1", so preloading is on by default. A show request
        // (showNow true) loads even when the value is "0".
        String isLoad = SharedPreferencesUtil.getString("sp_ad_is_load", "1");//本地存储是否需要预加载 ，0为不需要，其他需要
        if (showNow == false && isLoad != null && isLoad.equals("0")) {//不是立即播放，并且不需要预加载
            return;
        }
        // Cleared at the start of each load, so the close callback only sees a completion reported
        // after this load began.
        rewardedVideoCompleted = false;

        // 再次校验防止数组下标越界
        if (id >= allAdList.length) {
            return;
        }
        AfFbEvent.doEvent("fb_ads_admob_request", "af_ads_admob_request", "fire_ads_admob_request", null, null, null);
        // getRewardedVideoAdInstance hands back the SDK's single shared object. Setting the
        // listener here replaces the listener of any earlier load, and later callbacks go to this
        // listener with its captured showNow and id.
        RewardedVideoAd mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(GMSDK.getActivity());
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                SDKLog.d("测试", "id" + id);
                SDKLog.d("测试", "showNow" + showNow);

                ADSDK.getInstance().setGgAdLSucc(true);
                // Stores the success time as milliseconds since the epoch, read back elsewhere
                // under the same key.
                SharedPreferencesUtil.saveLong("gg_ad_load_time", new Date().getTime());//记录广告加载成功时间
                SDKLog.e(TAG, "onRewardedVideoAdLoaded");
                DialogPresenter.dismissLoadingDialog();
                AfFbEvent.doEvent("fb_ads_admob_matched_success", "af_ads_admob_matched_success", "fire_ads_admob_matched_success", null, null, null);
                // A show request displays the ad at once. Then, unless preloading is off, the next
                // preload starts again at entry 0. Example: with ["gg_A","fb_B"], a successful
                // show of index 1 is followed by preLoadPriorityGgAd(0).
                if (showNow == true) { // 立即播放
                    ADSDK.getInstance().showAD(GMSDK.getActivity(), ADSDK.VIDEO);//判断显示FB还是GG
                    if (isLoad != null && !isLoad.equals("0")) {
                        if (allAdList[0].startsWith("fb")) {
                            // The index is recorded before the preload starts so the preload's
                            // failure callback knows where to continue.
                            preIDQueue = new LinkedList<Integer>();
                            preIDQueue.add(0);
                            ADVideoFb.getInstance().preLoadPriorityFbAd(0);  //顺序加载第一个
                        } else if (allAdList[0].startsWith("gg")) {
                            preIDQueue = new LinkedList<Integer>();
                            preIDQueue.add(0);
                            preLoadPriorityGgAd(0);  //顺序加载第一个
                        }
                    }

                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                SDKLog.e(TAG, "onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                SDKLog.e(TAG, "onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // A close with no completion tells the caller the ad failed with code 0. After a
                // completion, onAdClosed was already sent from onRewardedVideoCompleted, so only
                // events are logged here.
                if (!rewardedVideoCompleted) {
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, 0);
                    AfFbEvent.doEvent("fb_ads_admob_playing_userClose", "af_ads_admob_playing_userClose", "fire_ads_admob_playing_userClose", null, null, null);
                } else {
                    AfFbEvent.doEvent("fb_ads_admob_complete_userClose", "af_ads_admob_complete_userClose", "fire_ads_admob_complete_userClose", null, null, null);
                    AfFbEvent.doEvent("fb_ads_play_complete_userClose", "af_ads_play_complete_userClose", "fire_ads_play_complete_userClose", null, null, null);

                }
                // Clears the ready flag, since the shown ad is used up.
                ADSDK.getInstance().setGgAdLSucc(false);
                ADSDK.getInstance().setShowGgorFB(true);
                SDKLog.e(TAG, "onRewardedVideoAdClosed");

                if (Config.getInstance().getSetting().getAds_rule().getPriority().split(",").length < 1) {
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                SDKLog.e(TAG, "onRewarded! currency: " + rewardItem.getType()
                        + "  amount: " + rewardItem.getAmount());
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                SDKLog.e(TAG, "onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int error) {
                // The dialog is dismissed first so a waiting user is released even when the chain
                // below ends.
                DialogPresenter.dismissLoadingDialog();//移除LOADING
                ADSDK.getInstance().setGgAdLSucc(false);

                ADSDK.getInstance().setRequestTimes(ADSDK.getInstance().getRequestTimes() + 1);//请求统计
                Log.d("测试", "请求失败" + id);
                // 3 is the legacy API's no-fill error code, reported as a matched failure. Every
                // other code counts as a request failure.
                if (error == 3) {//重要日志上报
                    AfFbEvent.doEvent("fb_ads_admob_matched_failure", "af_ads_admob_matched_failure", "fire_ads_admob_matched_failure", null, null, null);
                } else {
                    AfFbEvent.doEvent("fb_ads_admob_request_failure", "af_ads_admob_request_failure", "fire_ads_admob_request_failure", null, null, null);
                }

                // The failure counter lives in ADSDK and so counts failures from every load path
                // here. With 3 entries the chain stops after the 7th failure (7 > 6). It is reset
                // to 0 so a later round starts fresh, and a show request is told it failed.
                if (ADSDK.getInstance().getRequestTimes() > allAdList.length * 2) {//不会一直循环,最多广告列表长度的两倍次
                    ADSDK.getInstance().setRequestTimes(0);
                    ToastHelper.toast(GMSDK.getActivity(), "load ads failed");
                    if (showNow) {
                        CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, 2);
                        CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, -1);
                    }
                    return;
                }

                // Failure moves on to the next entry and wraps to index 0 after the last one.
                // Entries are routed by prefix. An entry starting with neither "fb" nor "gg" ends
                // the chain without another request. A show request loads the next entry to show
                // it, and is told it failed after the last one.
                if (id + 1 >= allAdList.length) {
                    // Example with three entries: a show request failing on index 2 preloads entry
                    // 0 in the background. The caller then gets onAdFailed twice, with code 2 and
                    // then -1.
                    if (allAdList[0].startsWith("fb")) {
                        ADVideoFb.getInstance().preLoadPriorityFbAd(0);
                    } else if (allAdList[0].startsWith("gg")) {
                        ADVideoGg.getInstance().preLoadPriorityGgAd(0);
                    }
                    if (showNow) {
                        CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, 2);
                        CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, -1);
                    }
                } else if (showNow) {
                    // Example: index 0 fails on a show request and entry 1 is "fb_X", so
                    // ADVideoFb.loadPriorityFbAd(true, 1) runs and shows its ad if it loads.
                    if (allAdList[id + 1].startsWith("fb")) {
                        ADVideoFb.getInstance().loadPriorityFbAd(true, id + 1);
                    } else if (allAdList[id + 1].startsWith("gg")) {
                        loadPriorityGgAd(true, id + 1);
                    }
                } else {
                    // A background load that fails hands the next index to the preload methods,
                    // which record it in preIDQueue before requesting.
                    if (allAdList[id + 1].startsWith("fb")) {
                        ADVideoFb.getInstance().preLoadPriorityFbAd(id + 1);
                    } else if (allAdList[id + 1].startsWith("gg")) {
                        ADVideoGg.getInstance().preLoadPriorityGgAd(id + 1);
                    }
                }
                // 加载广告失败
                SDKLog.e(TAG, "onRewardedVideoAdFailedToLoad");
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Set before onAdClosed so the later close callback takes the completed branch and
                // does not also report a failure.
                rewardedVideoCompleted = true;
                ADSDK.getInstance().setShowGgorFB(true);
                AfFbEvent.doEvent("fb_ads_admob_play_complete", "af_ads_admob_play_complete", "fire_ads_admob_play_complete", null, null, null);
                AfFbEvent.doEvent("fb_ads_play_complete", "af_ads_play_complete", "fire_ads_play_complete", null, null, null);
                AfFbEvent.doEvent("fb_mobile_tutorial_completion");
                // The caller learns of success here, when the video finishes, and not when the
                // user closes it.
                CallBackManager.getInstance().getmAdCallBack().onAdClosed(ADSDK.VIDEO, "1", "");
                SDKLog.e(TAG, "onRewardedVideoCompleted");
            }
        });


        // The listener is attached before loadAd so no callback of this request is missed. replace
        // removes every "gg_" in the entry, not only a leading one, and the rest is used as the ad
        // unit ID.
        mRewardedVideoAd.loadAd(this.allAdList[id].replace("gg_", ""), new AdRequest.Builder().build());
        ADSDK.getInstance().setmRewardedVideoAd(mRewardedVideoAd);
    }

    /**
     * 新谷歌广告
     */
    public RewardedAd createAndLoadRewardedAd(String adUnitId) {
        // Each call builds a new RewardedAd tied to the current activity. The method returns at
        // once while the ad is still loading; a success is published through preLoadQueue and
        // ADSDK.setPreRewardedAd.
        final RewardedAd rewardedAd = new RewardedAd(GMSDK.getActivity(), adUnitId);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                Log.d("测试", "预加载完成 id为" + preIDQueue.peek());
                SharedPreferencesUtil.saveLong("gg_ad_load_time", new Date().getTime());//记录广告加载成功时间
                SDKLog.e(TAG, "onRewardedVideoAdLoaded");
                DialogPresenter.dismissLoadingDialog();
                AfFbEvent.doEvent("fb_ads_admob_matched_success", "af_ads_admob_matched_success", "fire_ads_admob_matched_success", null, null, null);
                // The one-element list always holds only the most recently loaded preload.
                preLoadQueue = new LinkedList<RewardedAd>();
                preLoadQueue.add(rewardedAd);
                // The ready flag is set after the ad is stored, so it is only true when the ad has
                // already been handed over.
                ADSDK.getInstance().setPreRewardedAd(rewardedAd);
                ADSDK.getInstance().setGgAdLSucc(true);
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
                Log.d("测试", "Google请求失败");
                ADSDK.getInstance().setGgAdLSucc(false);
                ADSDK.getInstance().setRequestTimes(ADSDK.getInstance().getRequestTimes() + 1);//请求统计
                if (errorCode == 3) {
                    AfFbEvent.doEvent("fb_ads_admob_matched_failure", "af_ads_admob_matched_failure", "fire_ads_admob_matched_failure", null, null, null);
                } else {
                    AfFbEvent.doEvent("fb_ads_admob_request_failure", "af_ads_admob_request_failure", "fire_ads_admob_request_failure", null, null, null);
                }
                // Same cap as the show path. Preloads have no waiting caller, so reaching the cap
                // only resets the counter and shows a toast.
                if (ADSDK.getInstance().getRequestTimes() > allAdList.length * 2) {//不会一直循环,最多广告列表长度的两倍次
                    ADSDK.getInstance().setRequestTimes(0);
                    ToastHelper.toast(GMSDK.getActivity(), "load ads failed");
                    return;
                }

                // A non-empty priority setting makes the failure follow list order. preIDQueue
                // must hold this load's index, which both preload methods set just before calling
                // here.
                if (!Config.getInstance().getSetting().getAds_rule().getPriority().equals("")) {//有优先级配置时走优先级加载
                    Log.d("测试", "Google失败ID" + preIDQueue.peek());
                    Log.d("测试", "失败次数" + ADSDK.getInstance().getRequestTimes());
                    int preID = preIDQueue.peek();  //记录预加载ID
                    if (ADSDK.getInstance().getRequestTimes() > allAdList.length * 2) {//不会一直循环,最多广告列表长度的两倍次
                        ADSDK.getInstance().setRequestTimes(0);
                        ToastHelper.toast(GMSDK.getActivity(), "load ads failed");
                        return;
                    }
                    // Example with three entries: a preload of 1 fails, preID becomes 2 and entry
                    // 2 is requested. If that fails too, 3 is past the end and the chain wraps to
                    // entry 0.
                    preID += 1;
                    if (preID >= allAdList.length) {
                        // The two prefix checks are separate ifs, but no entry can start with
                        // both, so at most one request is made.
                        if (allAdList[0].startsWith("gg")) {
                            preLoadPriorityGgAd(0);
                        }
                        if (allAdList[0].startsWith("fb")) {
                            ADVideoFb.getInstance().preLoadPriorityFbAd(0);
                        }
                    } else {  //走这里就是FB或者Google
                        if (allAdList[preID].startsWith("gg")) {
                            preLoadPriorityGgAd(preID);
                        }
                        if (allAdList[preID].startsWith("fb")) {
                            ADVideoFb.getInstance().preLoadPriorityFbAd(preID);
                        }
                    }
                } else if (!Config.getInstance().getSetting().getAds_rule().getPolls_num().equals("")) {
                    // As in loadAd, polls_num is followed only without a priority list.
                    int pollID = preIDQueue.peek() + 1;   //前一个ID +1就是轮询
                    // Past the last slot the rotation wraps to entry 0 through the polls preload
                    // methods.
                    if (pollID >= allAdList.length) {
                        if (allAdList[0].startsWith("gg")) {
                            preLoadPollsGgAd(0);
                        }
                        if (allAdList[0].startsWith("fb")) {
                            ADVideoFb.getInstance().preLoadPollsFbAd(0);
                        }
                    } else {
                        if (allAdList[pollID].startsWith("gg")) {
                            preLoadPollsGgAd(pollID);
                        }
                        if (allAdList[pollID].startsWith("fb")) {
                            ADVideoFb.getInstance().preLoadPollsFbAd(pollID);
                        }
                    }
                }
            }
        };
        // The request is started with the callback above, and results arrive only through that
        // callback.
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }


    /**
     * 加载轮询广告
     *
     * @param showNow     是否加载完成后立即展示广告
     * @param id          广告索引ID
     */
    public void loadPollsGgAd(final boolean showNow, final int id) {
        // Same preload switch as the priority path: a show request loads even when it is off.
        String isLoad = SharedPreferencesUtil.getString("sp_ad_is_load", "1");//本地存储是否需要预加载 ，0为不需要，其他需要
        if (showNow == false && isLoad != null && isLoad.equals("0")) {//不是立即播放，并且不需要预加载
            return;
        }
        rewardedVideoCompleted = false;

        // 再次校验防止数组下标越界
        if (id >= allAdList.length) {
            return;
        }
        AfFbEvent.doEvent("fb_ads_admob_request", "af_ads_admob_request", "fire_ads_admob_request", null, null, null);
        // The same shared object as the priority path, so starting one path replaces the listener
        // of the other.
        RewardedVideoAd mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(GMSDK.getActivity());
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i("ADSDK", "Gg广告预加载完成 showNow=" + showNow + "  id=" + id);
                AfFbEvent.doEvent("fb_ads_admob_matched_success", "af_ads_admob_matched_success", "fire_ads_admob_matched_success", null, null, null);
                SharedPreferencesUtil.saveLong("gg_ad_load_time", new Date().getTime());//记录广告加载成功时间
                ADSDK.getInstance().setGgAdLSucc(true);
                // Marks this side's ad as ready and clears the ready flag of the ADVideoFb side.
                ADSDK.getInstance().setFBAdLSucc(false);
                SDKLog.e(TAG, "onRewardedVideoAdLoaded");
                DialogPresenter.dismissLoadingDialog();

                if (showNow == true) { // 立即播放
                    ADSDK.getInstance().showAD(GMSDK.getActivity(), ADSDK.VIDEO);//判断显示FB还是GG
                    if (isLoad != null && !isLoad.equals("0")) { //0的话就是播放一次就不预加载了
                        // The rotation preloads the slot after the one just shown. Example with
                        // three entries: showing index 1 preloads 2, and showing index 2 preloads
                        // 0.
                        if (id == allAdList.length - 1) { //已是最后一个，从头开始
                            if (allAdList[0].startsWith("fb")) {
                                preIDQueue = new LinkedList<Integer>();
                                preIDQueue.add(0);
                                ADVideoFb.getInstance().preLoadPollsFbAd(0);  //顺序加载第一个
                            } else if (allAdList[0].startsWith("gg")) {
                                preIDQueue = new LinkedList<Integer>();
                                preIDQueue.add(0);
                                preLoadPollsGgAd(0);  //顺序加载第一个
                            }
                        } else {
                            if (allAdList[id + 1].startsWith("fb")) {
                                preIDQueue = new LinkedList<Integer>();
                                preIDQueue.add(id + 1);
                                ADVideoFb.getInstance().preLoadPollsFbAd(id + 1);  //顺序加载下一个
                            } else if (allAdList[id + 1].startsWith("gg")) {
                                preIDQueue = new LinkedList<Integer>();
                                preIDQueue.add(id + 1);
                                preLoadPollsGgAd(id + 1);  //顺序加载下一个
                            }

                        }
                    }

                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                SDKLog.e(TAG, "onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                SDKLog.e(TAG, "onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Unlike the priority close, this close also dismisses the loading dialog and
                // leaves the ready flag as it is.
                DialogPresenter.dismissLoadingDialog();//移除LOADING
                ADSDK.getInstance().setShowGgorFB(true);
                Log.i("ADSDK", "Gg广告X关闭广告showNow=" + showNow + "  id=" + id);
                if (!rewardedVideoCompleted) {
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, 0);
                    AfFbEvent.doEvent("fb_ads_admob_playing_userClose", "af_ads_admob_playing_userClose", "fire_ads_admob_playing_userClose", null, null, null);
                } else {
                    AfFbEvent.doEvent("fb_ads_admob_complete_userClose", "af_ads_admob_complete_userClose", "fire_ads_admob_complete_userClose", null, null, null);
                    AfFbEvent.doEvent("fb_ads_play_complete_userClose", "af_ads_play_complete_userClose", "fire_ads_play_complete_userClose", null, null, null);

                }

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The reward item is only logged, and only when one is given.
                if (rewardItem != null) {
                    SDKLog.e(TAG, "onRewarded! currency: " + rewardItem.getType()
                            + "  amount: " + rewardItem.getAmount());
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                SDKLog.e(TAG, "onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int error) {
                // The failure is counted before the cap check, so this failure already counts
                // toward the limit.
                ADSDK.getInstance().setRequestTimes(ADSDK.getInstance().getRequestTimes() + 1);
                SDKLog.e(TAG, "onRewardedVideoAdFailedToLoad error=" + error + "  showNow=" + showNow + "  id=" + id);
                Log.i("ADSDK", "Gg广告预加载失败 " + error);
                Log.d("测试", "预加载失败");
                if (error == 3) {
                    AfFbEvent.doEvent("fb_ads_admob_matched_failure", "af_ads_admob_matched_failure", "fire_ads_admob_matched_failure", null, null, null);
                } else {
                    AfFbEvent.doEvent("fb_ads_admob_request_failure", "af_ads_admob_request_failure", "fire_ads_admob_request_failure", null, null, null);
                }
                // Once the cap is passed the counter goes back to 0, so the next load starts a
                // fresh count. A waiting show request is told it failed.
                if (ADSDK.getInstance().getRequestTimes() > allAdList.length * 2) {//不会一直循环,最多广告列表长度的两倍次
                    ADSDK.getInstance().setRequestTimes(0);
                    ToastHelper.toast(GMSDK.getActivity(), "load ads failed");
                    DialogPresenter.dismissLoadingDialog();
                    if (showNow) {
                        CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, 2);
                        CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, -1);
                    }
                    return;
                }
                ADSDK.getInstance().setGgAdLSucc(false);
                DialogPresenter.dismissLoadingDialog();//移除LOADING

                // Past the last slot the chain goes back to entry 0 through the priority preload
                // methods. preIDQueue holds the failed id until preLoadPriorityGgAd replaces it
                // with 0.
                if ((id + 1) >= allAdList.length) {
                    if (allAdList[0].startsWith("fb")) {
                        preIDQueue = new LinkedList<Integer>();
                        preIDQueue.add(id);
                        ADVideoFb.getInstance().preLoadPriorityFbAd(0);
                    } else if (allAdList[0].startsWith("gg")) {
                        preIDQueue = new LinkedList<Integer>();
                        preIDQueue.add(id);
                        ADVideoGg.getInstance().preLoadPriorityGgAd(0);
                    }
                    if (showNow) {
                        CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, 2);
                        CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.VIDEO, -1);
                    }
                } else if (showNow) {
                    // A show request goes on down the list, loading each slot to show it.
                    if (allAdList[id + 1].startsWith("fb")) {
                        ADVideoFb.getInstance().loadPollsFbAd(true, id + 1);
                    } else if (allAdList[id + 1].startsWith("gg")) {
                        loadPollsGgAd(true, id + 1);
                    }
                } else {
                    // A background failure hands the next index to the priority preload methods,
                    // recording it first for their failure callback.
                    if (allAdList[id + 1].startsWith("fb")) {
                        preIDQueue = new LinkedList<Integer>();
                        preIDQueue.add(id + 1);
                        ADVideoFb.getInstance().preLoadPriorityFbAd(id + 1);
                    } else if (allAdList[id + 1].startsWith("gg")) {
                        preIDQueue = new LinkedList<Integer>();
                        preIDQueue.add(id + 1);
                        ADVideoGg.getInstance().preLoadPriorityGgAd(id + 1);
                    }

                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Same completion handling as the priority path: the flag is set, then the caller
                // gets onAdClosed with "1".
                rewardedVideoCompleted = true;
                ADSDK.getInstance().setShowGgorFB(true);
                AfFbEvent.doEvent("fb_ads_admob_play_complete", "af_ads_admob_play_complete", "fire_ads_admob_play_complete", null, null, null);
                AfFbEvent.doEvent("fb_ads_play_complete", "af_ads_play_complete", "fire_ads_play_complete", null, null, null);
                AfFbEvent.doEvent("fb_mobile_tutorial_completion");
                Log.i("ADSDK", "Gg广告播放完成 onRewardedVideoCompleted showNow=" + showNow + "  id=" + id);
                CallBackManager.getInstance().getmAdCallBack().onAdClosed(ADSDK.VIDEO, "1", "");
                SDKLog.e(TAG, "onRewardedVideoCompleted");
            }
        });
        // Same request as the priority path: the ad unit ID is the entry with "gg_" removed.
        mRewardedVideoAd.loadAd(this.allAdList[id].replace("gg_", ""), new AdRequest.Builder().build());
        ADSDK.getInstance().setmRewardedVideoAd(mRewardedVideoAd);
    }

    /**
     * 优先级 预加载 广告
     *
     * @param id          广告索引ID
     */
    public void preLoadPriorityGgAd(int id) {
        // Preload requests have no showNow flag, so a value of "0" always stops them here.
        String isLoad = SharedPreferencesUtil.getString("sp_ad_is_load", "1");//本地存储是否需要预加载 ，0为不需要，其他需要
        if (isLoad != null && isLoad.equals("0")) {//不需要预加载
            return;
        }
        rewardedVideoCompleted = false;

        // 再次校验防止数组下标越界
        if (id >= allAdList.length) {
            return;
        }
        AfFbEvent.doEvent("fb_ads_admob_request", "af_ads_admob_request", "fire_ads_admob_request", null, null, null);
        SDKLog.d("测试", "广告请求 预加载id" + id);
        SDKLog.e(TAG, "onRewardedVideoAdLoaded");
        // Any loading dialog is dismissed as soon as the background request starts, since nothing
        // waits on a preload.
        DialogPresenter.dismissLoadingDialog();//移除LOADING
        preIDQueue = new LinkedList<Integer>();
        // Written before createAndLoadRewardedAd because its failure callback peeks this index to
        // choose the next slot.
        preIDQueue.add(id); //记录预加载的ID
        createAndLoadRewardedAd(this.allAdList[id].replace("gg_", ""));
    }

    /**
     * 轮询 预加载 广告
     *
     * @param id          广告索引ID
     */
    public void preLoadPollsGgAd(int id) {
        // The requested id is logged even when the switch stops the call.
        String isLoad = SharedPreferencesUtil.getString("sp_ad_is_load", "1");//本地存储是否需要预加载 ，0为不需要，其他需要
        SDKLog.d("测试", "预加载id" + id);
        if (isLoad != null && isLoad.equals("0")) {//不需要预加载
            return;
        }
        rewardedVideoCompleted = false;

        // 再次校验防止数组下标越界
        if (id >= allAdList.length) {
            return;
        }

        AfFbEvent.doEvent("fb_ads_admob_request", "af_ads_admob_request", "fire_ads_admob_request", null, null, null);
        // The ready flag and load time are set as soon as the request starts. The callbacks in
        // createAndLoadRewardedAd set the flag again on success, or clear it on failure.
        ADSDK.getInstance().setGgAdLSucc(true);
        SharedPreferencesUtil.saveLong("gg_ad_load_time", new Date().getTime());//记录广告加载时间
        SDKLog.e(TAG, "onRewardedVideoAdLoaded");
        DialogPresenter.dismissLoadingDialog();//移除LOADING
        preIDQueue = new LinkedList<Integer>();
        // Recorded for the failure callback, which then steps through the rotation using the polls
        // preload methods.
        preIDQueue.add(id); //记录预加载的ID
        createAndLoadRewardedAd(this.allAdList[id].replace("gg_", ""));
    }


    /**
     * Schedules one call of ADSDK.loadAd after a fixed delay. Each call replaces any pending one.
     */
    private void timerTaskGGAD() {
        Log.i("ADSDK", "开启倒计时有效处理timerTaskGgAD");
        // Both the timer and its task are cancelled before new ones are made, so an earlier
        // schedule cannot fire as well.
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        }
        timer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the load is posted to the UI
                // thread, and skipped when no activity is present.
                if (GMSDK.getActivity() != null) {
                    GMSDK.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ADSDK.getInstance().loadAd();
                        }
                    });
                }
            }
        };// 58分钟后执行 单位ms
        // The delay is 58 × 60 × 1000 = 3,480,000 ms, and the task runs once, not repeatedly.
        timer.schedule(mTimerTask, 58 * 60 * 1000);
    }
}

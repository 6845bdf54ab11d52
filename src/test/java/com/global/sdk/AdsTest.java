/*
 * Checks the ad flow under Robolectric. Each test starts from SdkTestHelper.startGame with a
 * RecordingCallBack and takes its rules either from the server settings (fetchSettings) or from a
 * hand-made video rule (useVideoRule). It then triggers loads, shows or listener calls and idles
 * the main looper before asserting. Results are read from the recorded strings "closed <type>
 * <status> <extra>" and "failed <type> <code>", from the ad objects ADSDK holds, and from the
 * preload queues of ADVideoGg and ADVideoFb. idle must follow each trigger, or results posted to
 * the main looper are not yet recorded.
 */
package com.global.sdk;

import static com.global.sdk.SdkTestHelper.fetchSettings;
import static com.global.sdk.SdkTestHelper.idle;
import static com.global.sdk.SdkTestHelper.logged;
import static com.global.sdk.SdkTestHelper.useVideoRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.global.sdk.ad.ADInitGg;
import com.global.sdk.ad.ADIronSource;
import com.global.sdk.ad.ADVideoFb;
import com.global.sdk.ad.ADVideoGg;
import com.global.sdk.base.Config;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.model.SettingBean;
import com.global.sdk.util.ConfigManager;
import com.google.gson.Gson;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;

/** Ads loaded, shown and preloaded as the game asks. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final SdkTestHelper.RecordingCallBack callBack = new SdkTestHelper.RecordingCallBack();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The returned Activity is the one the SDK works in; later tests compare its content view
        // with the parents of the banner views.
        activity = SdkTestHelper.startGame(callBack);
    }

    @Test
    public void setADCallBackStoresCallbackAndStartsMobileAds() {
        assertSame(callBack, CallBackManager.getInstance().getmAdCallBack());
        // Registering the callback must also start MobileAds with the settings file's
        // googlead_cpkey, as the log shows.
        assertTrue(logged("MobileAds", ConfigManager.getInstance().getGooglead_cpkey()));
    }

    @Test
    public void loadAdLoadsBannerInterstitialAndVideoAsSettingsSay() throws Exception {
        fetchSettings();
        ADSDK.getInstance().loadAd();
        idle();
        ADSDK sdk = ADSDK.getInstance();
        // The Google banner must hang in the Activity's content view, where ADBannerGg adds it.
        assertSame(activity.findViewById(android.R.id.content), sdk.getmGoogleAdView().getParent());
        assertTrue(sdk.isBannerUserGgOrIron());
        assertTrue(sdk.getmInterstitialAd().isLoaded());
        assertTrue(sdk.getmRewardedVideoAd().isLoaded());
    }

    @Test
    public void doShowADPlaysVideoThenPlaysThePreloadedNext() throws Exception {
        fetchSettings();
        ADSDK.getInstance().doShowAD("{\"adType\":\"13\",\"info\":\"chest\"}");
        idle();
        // One close is recorded for the shown video, and the next video is already queued, so the
        // second show below plays without waiting for a fresh load.
        assertEquals(Collections.singletonList("closed 13 1 "), callBack.events);
        assertEquals("chest", ADSDK.getInstance().getExtra());
        assertNotNull(ADVideoGg.getInstance().preLoadQueue.peek());

        callBack.events.clear();
        ADSDK.getInstance().doShowAD("{\"adType\":\"13\"}");
        idle();
        assertEquals(Collections.singletonList("closed 13 1 "), callBack.events);
    }

    @Test
    public void doShowADShowsInterstitialAndBanner() throws Exception {
        fetchSettings();
        ADSDK.getInstance().loadAd();
        idle();
        ADSDK.getInstance().doShowAD("{\"adType\":\"12\",\"info\":\"after-level\"}");
        idle();
        assertEquals(Collections.singletonList("closed 12 1 after-level"), callBack.events);

        ADSDK.getInstance().doShowAD("{\"adType\":\"11\"}");
        idle();
        assertTrue(ADSDK.getInstance().getmGoogleAdView().isLoaded());
    }

    @Test
    public void loadAdSkipsARuleOfAnotherNetworkAndLoadsTheRest() {
        // The fan banner rule carries no ids; the test expects it to be skipped while the admob
        // interstitial and the gg_video rule still load.
        String json = "{\"ads_rule\":{\"priority\":\"gg_video\",\"polls_num\":\"\",\"polls_list\":\"\"},"
                + "\"ads_rule_v3\":[{\"enable_ads\":\"fan\",\"type\":\"banner\"},"
                + "{\"enable_ads\":\"admob\",\"type\":\"interstitial\",\"priority\":\"gg_interstitial\"}]}";
        // Config is filled directly, so no server request is involved.
        Config.getInstance().setSetting(new Gson().fromJson(json, SettingBean.class));
        ADSDK.getInstance().loadAd();
        idle();
        assertTrue(ADSDK.getInstance().getmInterstitialAd().isLoaded());
        assertTrue(ADSDK.getInstance().getmRewardedVideoAd().isLoaded());
    }

    @Test
    public void closingVideoBeforeTheRewardReportsFailureZero() throws Exception {
        fetchSettings();
        ADSDK.getInstance().loadAd();
        idle();
        // Firing the close without a reward must give video (13) failure code 0.
        ADSDK.getInstance().getmRewardedVideoAd().getRewardedVideoAdListener().onRewardedVideoAdClosed();
        assertEquals(Collections.singletonList("failed 13 0"), callBack.events);
    }

    @Test
    public void exhaustedListReportsFailureThenRetryCapEndsInToast() {
        // Arguments follow AdsRuleBean: priority, polls_num, polls_list, and an empty priority
        // selects the polls list. The lone bare "gg_" entry cannot load, so the list runs out:
        // failure 2 then -1, a "load ads failed" toast, and the retry counter back at 0.
        useVideoRule("", "1", "gg_");
        ADSDK.getInstance().doShowAD("{\"adType\":\"13\"}");
        idle();
        assertEquals(Arrays.asList("failed 13 2", "failed 13 -1"), callBack.events);
        assertEquals("load ads failed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ADSDK.getInstance().getRequestTimes());
    }

    @Test
    public void aPriorityShowRequestGoesDownTheListUntilOneShowsOrAllFail() {
        // Both bare ids fail, yet only one 2/-1 pair is reported for the whole list; in the second
        // run fb_ fails and gg_a plays, closing with an empty extra.
        useVideoRule("gg_,fb_", "", "");
        ADSDK.getInstance().doShowAD("{\"adType\":\"13\"}");
        idle();
        assertEquals(Arrays.asList("failed 13 2", "failed 13 -1"), callBack.events);

        callBack.events.clear();
        useVideoRule("fb_,gg_a", "", "");
        ADSDK.getInstance().doShowAD("{\"adType\":\"13\"}");
        idle();
        assertEquals(Collections.singletonList("closed 13 1 "), callBack.events);
    }

    @Test
    public void aPollsShowRequestGoesDownTheListToTheSlotThatLoads() {
        // With polls_num 1 the slots are gg_ then fb_a; slot 0 fails and slot 1 plays, closing
        // with the fixed extra text recorded for an FB video.
        useVideoRule("", "1", "gg_,fb_a");
        ADSDK.getInstance().doShowAD("{\"adType\":\"13\"}");
        idle();
        assertEquals(Collections.singletonList("closed 13 1 激励视频观看完成"), callBack.events);
    }

    @Test
    public void aShowRequestPastTheLoadersRetryCapIsToldItFailed() {
        useVideoRule("gg_", "", "");
        // Starting the counter at 2 puts the request past the loader's retry cap, so a single
        // failed entry already ends in the 2/-1 pair; the polls case below must also show the
        // toast.
        ADSDK.getInstance().setRequestTimes(2);
        ADSDK.getInstance().doShowAD("{\"adType\":\"13\"}");
        idle();
        assertEquals(Arrays.asList("failed 13 2", "failed 13 -1"), callBack.events);

        callBack.events.clear();
        useVideoRule("", "1", "fb_");
        ADSDK.getInstance().setRequestTimes(2);
        ADSDK.getInstance().doShowAD("{\"adType\":\"13\"}");
        idle();
        assertEquals(Arrays.asList("failed 13 2", "failed 13 -1"), callBack.events);
        assertEquals("load ads failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedPollsPreloadLeavesNoGoogleAdFlaggedReady() {
        useVideoRule("", "1", "gg_");
        ADSDK.getInstance().preLoadAds();
        idle();
        // The flag for a ready Google ad must stay false when the preload fails.
        assertFalse(ADSDK.getInstance().isGgAdLSucc());
    }

    @Test
    public void doShowADLoadsNothingPastThePriorityRetryCap() {
        useVideoRule("gg_a", "", "");
        // At 5 requests the priority loader creates no rewarded ad at all and resets the counter
        // to 0.
        ADSDK.getInstance().setRequestTimes(5);
        ADSDK.getInstance().doShowAD("{\"adType\":\"13\"}");
        idle();
        assertNull(ADSDK.getInstance().getmRewardedVideoAd());
        assertEquals(0, ADSDK.getInstance().getRequestTimes());
    }

    @Test
    public void showADReachesTheNetworkThatHasAnAdOrIsNamed() throws Exception {
        fetchSettings();
        ADSDK.getInstance().loadAd();
        idle();
        ADSDK.getInstance().setExtra("x");
        // show_ads names admob and fan only, so IronSource ("3") is only logged
        ADSDK.getInstance().showAD(activity, "3", ADSDK.INIT, "x");
        idle();
        assertTrue(callBack.events.isEmpty());
        // The refused show is only logged with its ad type, 12.
        assertTrue(logged(ADSDK.class.getName(), "showAD  AdType--->  12"));

        // With "1" the interstitial is shown, and the two-argument showAD shows it again, so two
        // closes carry the extra x.
        ADSDK.getInstance().showAD(activity, "1", ADSDK.INIT, "x");
        idle();
        ADSDK.getInstance().showAD(activity, ADSDK.INIT);
        idle();
        assertEquals(Arrays.asList("closed 12 1 x", "closed 12 1 x"), callBack.events);
    }

    @Test
    public void preLoadAdsPreloadsTheFirstEntryAndDoShowADPlaysIt() {
        // Preloading takes the first priority entry, fb_a, so the FB queue holds it and the show
        // plays it.
        useVideoRule("fb_a,gg_b", "", "");
        ADSDK.getInstance().preLoadAds();
        idle();
        assertNotNull(ADVideoFb.getInstance().preLoadFbQueue.peek());

        ADSDK.getInstance().doShowAD("{\"adType\":\"13\"}");
        idle();
        assertEquals(Collections.singletonList("closed 13 1 激励视频观看完成"), callBack.events);
    }

    @Test
    public void doShowADChecksThePreloadedFbAdThatItShows() {
        useVideoRule("fb_a", "", "");
        ADSDK.getInstance().preLoadAds();
        idle();
        // the current FB ad is no longer the preloaded one (here: none)
        ADSDK.getInstance().setmFBRewardedVideoAd(null);
        ADSDK.getInstance().doShowAD("{\"adType\":\"13\"}");
        idle();
        // Even after ADSDK's current FB ad has been cleared, the show still plays the preloaded
        // one.
        assertEquals(Collections.singletonList("closed 13 1 激励视频观看完成"), callBack.events);
    }

    @Test
    public void pollsListEntriesRepeatPollsNumTimes() {
        // With polls_num 2 the list expands to four slots, gg_a, gg_a, fb_b, fb_b, and slot 0
        // plays first.
        useVideoRule("", "2", "gg_a,fb_b");
        ADSDK.getInstance().doShowAD("{\"adType\":\"13\"}");
        idle();
        assertEquals(Collections.singletonList("closed 13 1 "), callBack.events);
        // slot 1 is gg_a again, so the next preload is Google's
        assertEquals(Integer.valueOf(1), ADVideoGg.getInstance().preIDQueue.peek());
        assertNotNull(ADVideoGg.getInstance().preLoadQueue.peek());
        assertTrue(ADVideoFb.getInstance().preLoadFbQueue.isEmpty());
    }

    @Test
    public void preloadWrapsToTheFirstSlotAfterTheLast() {
        useVideoRule("", "2", "gg_a,fb_b");
        // The queue is seeded with 3, the last of the four slots; the test expects preloading to
        // come back to slot 0 with a Google ad queued.
        ADVideoGg.getInstance().preIDQueue = new LinkedList<>(Collections.singletonList(3));
        ADSDK.getInstance().preLoadAds();
        idle();
        assertEquals(Integer.valueOf(0), ADVideoGg.getInstance().preIDQueue.peek());
        assertNotNull(ADVideoGg.getInstance().preLoadQueue.peek());
    }

    @Test
    public void ironSourceShowsVideoInterstitialAndBanner() throws Exception {
        fetchSettings();
        ADSDK.getInstance().setExtra("e");
        ADIronSource iron = ADIronSource.getInstance();
        // IronSource is set up in steps: the SDK, then the video list, then the video load. The
        // shows here close at once, recording 13 and then 12, both with the extra e.
        iron.init();
        iron.init(new String[]{"iron_video"});
        iron.initVideo(false, 0);
        idle();
        iron.showVideo();
        idle();
        iron.initInterstitial(new String[]{"iron_interstitial"}, 0);
        idle();
        iron.showInterstitial();
        idle();
        assertEquals(Arrays.asList("closed 13 1 e", "closed 12 1 e"), callBack.events);

        iron.initBanner(new String[]{"iron_banner"}, 0);
        iron.showBanner();
        idle();
        assertSame(activity.findViewById(android.R.id.content), iron.banner.getParent());
        iron.destroyBanner();
        // destroyBanner must destroy the same banner that showBanner placed.
        assertTrue(iron.banner.isDestroyed());
    }

    @Test
    public void ironSourceFailuresHandTheNextEntryToItsNetwork() {
        IronSourceError error = new IronSourceError(IronSourceError.ERROR_CODE_INVALID_KEY_VALUE, "no key");
        ADIronSource iron = ADIronSource.getInstance();
        iron.initBanner(new String[]{"iron_banner", "gg_banner"}, 0);
        // Failing the IronSource banner by hand hands the gg_banner entry to ADBannerGg, which
        // places it in the content view.
        iron.banner.getBannerListener().onBannerAdLoadFailed(error);
        idle();
        assertSame(activity.findViewById(android.R.id.content), ADSDK.getInstance().getmGoogleAdView().getParent());

        iron.initInterstitial(new String[]{"iron_interstitial", "gg_interstitial"}, 0);
        IronSource.getInterstitialListener().onInterstitialAdLoadFailed(error);
        idle();
        assertTrue(ADSDK.getInstance().getmInterstitialAd().isLoaded());

        String[] videos = {"iron_video", "gg_video"};
        // IronSource and ADVideoGg get the same list, so a show failure on entry 0 passes entry 1
        // to Google.
        iron.init(videos);
        ADVideoGg.getInstance().init(videos);
        iron.initVideo(false, 0);
        IronSource.getRewardedVideoListener().onRewardedVideoAdShowFailed(error);
        idle();
        assertTrue(ADSDK.getInstance().getmRewardedVideoAd().isLoaded());
    }

    @Test
    public void interstitialsStartAgainAtTheFirstAfterTheLastCloses() throws Exception {
        fetchSettings();
        ADSDK.getInstance().setExtra("e");
        // On a one-entry list each close wraps back to entry 0 and reloads it. Two IronSource
        // shows and two Google shows therefore give four identical closes.
        ADIronSource.getInstance().initInterstitial(new String[]{"iron_interstitial"}, 0);
        idle();
        ADIronSource.getInstance().showInterstitial();
        idle();
        ADIronSource.getInstance().showInterstitial();
        idle();
        ADInitGg.getInstance().loadInsertAds(new String[]{"gg_interstitial"}, 0);
        idle();
        ADSDK.getInstance().doShowAD("{\"adType\":\"12\",\"info\":\"e\"}");
        idle();
        ADSDK.getInstance().doShowAD("{\"adType\":\"12\",\"info\":\"e\"}");
        idle();
        assertEquals(Collections.nCopies(4, "closed 12 1 e"), callBack.events);
    }

    @Test
    public void ironSourceBannerFailurePastTheLastReportsFailure() {
        ADIronSource iron = ADIronSource.getInstance();
        iron.initBanner(new String[]{"iron_banner"}, 0);
        iron.banner.getBannerListener().onBannerAdLoadFailed(new IronSourceError(IronSourceError.ERROR_CODE_INVALID_KEY_VALUE, "no key"));
        idle();
        assertEquals(Arrays.asList("failed 11 2", "failed 11 -1"), callBack.events);
        // A banner that fails on the last entry must report 11 with 2 and -1 and be removed from
        // the view tree.
        assertNull(iron.banner.getParent());
    }
}

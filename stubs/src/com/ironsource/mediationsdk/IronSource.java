/* Stand-in for IronSource mediation (not reached here): only the members the SDK calls. With a
 * non-empty app key banners and interstitials load and the rewarded video becomes available; an
 * empty key fails with ERROR_CODE_INVALID_KEY_VALUE. Callbacks arrive on the main looper; a show
 * plays through. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {

    public enum AD_UNIT {BANNER, INTERSTITIAL, REWARDED_VIDEO}

    private static final IronSourceError INVALID_KEY =
            new IronSourceError(IronSourceError.ERROR_CODE_INVALID_KEY_VALUE, "Init failed - appKey is missing");

    private static String appKey = "";
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean videoAvailable;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static boolean keyUsable() {
        return !appKey.isEmpty();
    }

    public static void setUserId(String userId) {
        Log.i("IronSource", "setUserId " + userId);
    }

    /**
     * Availability is set once, from whether the key is non-empty. In IronSource it follows ads
     * fetched in the background and changes over time.
     */
    public static void init(Activity activity, String key, AD_UNIT... adUnits) {
        appKey = key;
        for (AD_UNIT adUnit : adUnits) {
            if (adUnit == AD_UNIT.REWARDED_VIDEO) {
                videoAvailable = keyUsable();
                final RewardedVideoListener listener = rewardedVideoListener;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardedVideoAvailabilityChanged(videoAvailable);
                    }
                });
            }
        }
    }

    /**
     * The size is ignored here, unlike in IronSource.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        post(new Runnable() {
            @Override
            public void run() {
                if (keyUsable()) {
                    banner.getBannerListener().onBannerAdLoaded();
                } else {
                    banner.getBannerListener().onBannerAdLoadFailed(INVALID_KEY);
                }
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroy();
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** The listener the SDK handed in, for a test to fire other events on. */
    public static InterstitialListener getInterstitialListener() {
        return interstitialListener;
    }

    public static void loadInterstitial() {
        final InterstitialListener listener = interstitialListener;
        post(new Runnable() {
            @Override
            public void run() {
                interstitialReady = keyUsable();
                if (interstitialReady) {
                    listener.onInterstitialAdReady();
                } else {
                    listener.onInterstitialAdLoadFailed(INVALID_KEY);
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Plays through even when no interstitial is ready. IronSource calls
     * onInterstitialAdShowFailed in that case.
     */
    public static void showInterstitial() {
        interstitialReady = false;
        final InterstitialListener listener = interstitialListener;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdOpened();
                listener.onInterstitialAdShowSucceeded();
                listener.onInterstitialAdClosed();
            }
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /** The listener the SDK handed in, for a test to fire other events on. */
    public static RewardedVideoListener getRewardedVideoListener() {
        return rewardedVideoListener;
    }

    public static boolean isRewardedVideoAvailable() {
        return videoAvailable;
    }

    /**
     * Plays through even when no video is available and rewards an empty Placement. IronSource
     * fails such a show, and its Placement carries the reward name and amount.
     */
    public static void showRewardedVideo() {
        final RewardedVideoListener listener = rewardedVideoListener;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoAdStarted();
                listener.onRewardedVideoAdEnded();
                listener.onRewardedVideoAdRewarded(new Placement());
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}

/* Stand-in for Facebook Audience Network (Google's repository, which serves it, is not reached
 * here): only the members the SDK calls. A load with a non-empty placement id succeeds, an empty
 * one fails with INVALID_PARAMS; callbacks arrive on the main looper; a show plays through. */
package com.facebook.ads;

public interface RewardedVideoAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}

/* Stand-in for Google Mobile Ads (Google's repository is not reached here): only the members
 * the SDK calls. A load with a non-empty ad unit id succeeds, an empty one fails with
 * ERROR_CODE_INVALID_REQUEST; callbacks arrive on the main looper; a show plays through. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "initialized with " + applicationCode);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}

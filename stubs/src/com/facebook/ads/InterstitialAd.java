/* Stand-in for Facebook Audience Network (Google's repository, which serves it, is not reached
 * here): only the members the SDK calls. A load with a non-empty placement id succeeds, an empty
 * one fails with INVALID_PARAMS; callbacks arrive on the main looper; a show plays through. */
package com.facebook.ads;

import android.util.Log;

/** No code of the SDK builds or loads one; ADUtil only shows one that has loaded. */
public class InterstitialAd {
    private boolean loaded;

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("FBInterstitialAd", "show");
        loaded = false;
    }
}

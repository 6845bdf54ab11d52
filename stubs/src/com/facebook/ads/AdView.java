/* Stand-in for Facebook Audience Network (Google's repository, which serves it, is not reached
 * here): only the members the SDK calls. A load with a non-empty placement id succeeds, an empty
 * one fails with INVALID_PARAMS; callbacks arrive on the main looper; a show plays through. */
package com.facebook.ads;

import android.util.Log;

/** No code of the SDK builds one; ADUtil only asks it to load. */
public class AdView {
    public void loadAd() {
        Log.i("FBAdView", "loadAd");
    }
}

/* Stand-in for Facebook Audience Network (Google's repository, which serves it, is not reached
 * here): only the members the SDK calls. A load with a non-empty placement id succeeds, an empty
 * one fails with INVALID_PARAMS; callbacks arrive on the main looper; a show plays through. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = !placementId.isEmpty();
                if (loaded) {
                    listener.onAdLoaded(RewardedVideoAd.this);
                } else {
                    listener.onError(RewardedVideoAd.this, new AdError(AdError.INVALID_PARAMS, "Invalid placement id"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** A shown ad can't be shown again. */
    public boolean isAdInvalidated() {
        return shown;
    }

    public boolean show() {
        if (!loaded || shown) {
            return false;
        }
        shown = true;
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(RewardedVideoAd.this);
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoClosed();
            }
        });
        return true;
    }
}

/* Stand-in for IronSource mediation (not reached here): only the members the SDK calls. With a
 * non-empty app key banners and interstitials load and the rewarded video becomes available; an
 * empty key fails with ERROR_CODE_INVALID_KEY_VALUE. Callbacks arrive on the main looper; a show
 * plays through. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private BannerListener bannerListener;
    private boolean destroyed;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public BannerListener getBannerListener() {
        return bannerListener;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    void destroy() {
        destroyed = true;
    }
}

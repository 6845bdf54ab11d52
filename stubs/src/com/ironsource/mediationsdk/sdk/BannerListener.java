/* Stand-in for IronSource mediation (not reached here): only the members the SDK calls. With a
 * non-empty app key banners and interstitials load and the rewarded video becomes available; an
 * empty key fails with ERROR_CODE_INVALID_KEY_VALUE. Callbacks arrive on the main looper; a show
 * plays through. */
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface BannerListener {
    void onBannerAdLoaded();

    void onBannerAdLoadFailed(IronSourceError error);

    void onBannerAdClicked();

    void onBannerAdScreenPresented();

    void onBannerAdScreenDismissed();

    void onBannerAdLeftApplication();
}

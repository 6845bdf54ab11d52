/* Stand-in for IronSource mediation (not reached here): only the members the SDK calls. With a
 * non-empty app key banners and interstitials load and the rewarded video becomes available; an
 * empty key fails with ERROR_CODE_INVALID_KEY_VALUE. Callbacks arrive on the main looper; a show
 * plays through. */
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

public interface RewardedVideoListener {
    void onRewardedVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdRewarded(Placement placement);

    void onRewardedVideoAdShowFailed(IronSourceError error);

    void onRewardedVideoAdClicked(Placement placement);
}

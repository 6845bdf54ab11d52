package com.global.sdk.ad;

import com.global.sdk.ADSDK;
import com.global.sdk.GMSDK;
import com.global.sdk.manager.CallBackManager;
import com.gm88.gmutils.SDKLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Google interstitial (ad id 12). Loads the entries of a list in order; a failure or a close
 * moves to the next entry, "gg_" ones here and any other to ADIronSource.
 */
public class ADInitGg {
    private static final String TAG = "ADInitGg";

    private static volatile ADInitGg mInstance;

    public static ADInitGg getInstance() {
        if (mInstance == null) {
            synchronized (ADInitGg.class) {
                if (mInstance == null) {
                    mInstance = new ADInitGg();
                }
            }
        }
        return mInstance;
    }

    /**
     * Loads ids[id] as the interstitial that ADUtil.doGoogleAD(12) shows. An id past the end
     * loads nothing.
     */
    public void loadInsertAds(final String[] ids, final int id) {
        if (id >= ids.length) {
            return;
        }
        final InterstitialAd interstitialAd = new InterstitialAd(GMSDK.getActivity());
        interstitialAd.setAdUnitId(ids[id].replace("gg_", ""));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                SDKLog.d(TAG, "onAdFailedToLoad errorcode : " + errorCode + " id : " + id);
                // No later entry remains. Interstitial failure is reported with 2 and then -1.
                if (id + 1 >= ids.length) {
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.INIT, 2);
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.INIT, -1);
                } else {
                    loadNext(ids, id + 1);
                }
            }

            @Override
            public void onAdClosed() {
                SDKLog.d(TAG, "onAdClosed");
                CallBackManager.getInstance().getmAdCallBack().onAdClosed(ADSDK.INIT, "1", ADSDK.getInstance().getExtra());
                // After the last entry the list starts again at the first, as in ADIronSource.
                loadNext(ids, (id + 1) % ids.length);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
        ADSDK.getInstance().setmInterstitialAd(interstitialAd);
        ADSDK.getInstance().setInitUserGgOrIron(true);
    }

    private void loadNext(String[] ids, int id) {
        if (id < ids.length && !ids[id].startsWith("gg_")) {
            ADIronSource.getInstance().initInterstitial(ids, id);
        } else {
            loadInsertAds(ids, id);
        }
    }
}

package com.global.sdk.ad;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.global.sdk.ADSDK;
import com.global.sdk.GMSDK;
import com.global.sdk.manager.CallBackManager;
import com.gm88.gmutils.SDKLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Google banner (ad id 11). Places the banner of an id at the bottom of the content view; it
 * loads when ADUtil.doGoogleAD(11) shows it.
 */
public class ADBannerGg {
    private static final String TAG = "ADBannerGg";

    private static volatile ADBannerGg mInstance;

    public static ADBannerGg getInstance() {
        if (mInstance == null) {
            synchronized (ADBannerGg.class) {
                if (mInstance == null) {
                    mInstance = new ADBannerGg();
                }
            }
        }
        return mInstance;
    }

    /**
     * ids is a comma list of banner ids, e.g. "gg_a,gg_b"; the first is placed, and a failed load
     * moves to the next.
     */
    public void loadBannerAds(String ids) {
        loadBannerAds(ids.split(","), 0);
    }

    private void loadBannerAds(final String[] bannerIds, final int id) {
        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerLayoutParams.gravity = Gravity.BOTTOM;
        final ViewGroup view = GMSDK.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        final AdView adView = new AdView(GMSDK.getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerIds[id].replace("gg_", ""));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                SDKLog.d(TAG, "onAdFailedToLoad errorcode : " + errorCode + " id : " + id);
                view.removeView(adView);
                // Past the last id the failure is reported with 2 and then -1.
                if (id + 1 >= bannerIds.length) {
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.BANNER, 2);
                    CallBackManager.getInstance().getmAdCallBack().onAdFailed(ADSDK.BANNER, -1);
                } else {
                    loadBannerAds(bannerIds, id + 1);
                }
            }
        });
        view.addView(adView, bannerLayoutParams);
        ADSDK.getInstance().setmGoogleAdView(adView);
        ADSDK.getInstance().setBannerUserGgOrIron(true);
    }
}

package com.global.sdk;

import android.app.Activity;

/**
 * Holds the game's Activity, which every part of the SDK works in. The game hands it in from its
 * own onCreate with GMSDK.init(this).
 */
public class GMSDK {

    private static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    public static Activity getActivity() {
        return mActivity;
    }
}

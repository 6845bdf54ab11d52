package com.global.sdk.base;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.global.sdk.GMSDK;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Sends the SDK's events to Facebook app events, AppsFlyer and Firebase Analytics.
 */
public class AfFbEvent {

    /**
     * Sends each name that is not null to its own service, with its own parameters.
     */
    public static void doEvent(String fbName, String afName, String fireName, Bundle fbParams,
                               Map<String, Object> afValues, Bundle fireParams) {
        if (fbName != null) {
            AppEventsLogger.newLogger(GMSDK.getActivity()).logEvent(fbName, fbParams);
        }
        if (afName != null) {
            AppsFlyerLib.getInstance().logEvent(GMSDK.getActivity(), afName, afValues);
        }
        if (fireName != null) {
            FirebaseAnalytics.getInstance(GMSDK.getActivity()).logEvent(fireName, fireParams);
        }
    }

    /**
     * Sends one name to all three services.
     */
    public static void doEvent(String name, Bundle fbParams, Map<String, Object> afValues, Bundle fireParams) {
        doEvent(name, name, name, fbParams, afValues, fireParams);
    }

    /**
     * Sends the name to Facebook alone.
     */
    public static void doEvent(String fbName) {
        AppEventsLogger.newLogger(GMSDK.getActivity()).logEvent(fbName);
    }
}

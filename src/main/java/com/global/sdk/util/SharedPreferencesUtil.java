/*
 * Reads and writes the "global_sdk" preferences file of GMSDK's Activity, looking it up on each
 * call, so GMSDK.init must come first. Writes use apply, which updates memory at once and saves to
 * disk later, so a read right after a save sees the new value.
 */
package com.global.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.global.sdk.GMSDK;

/**
 * The SDK's values kept on the device, in the shared preferences of the game's Activity.
 */
public class SharedPreferencesUtil {

    private static final String NAME = "global_sdk";

    private static SharedPreferences getPreferences() {
        return GMSDK.getActivity().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void saveLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}

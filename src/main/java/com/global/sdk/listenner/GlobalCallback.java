package com.global.sdk.listenner;

/**
 * The game's callback for SDK calls that report a failure as a JSON string.
 */
public interface GlobalCallback {

    void onFailed(String result);
}

package com.global.sdk.listenner;

/**
 * Result of a request to the SDK server, delivered on the main thread. Callers override only the
 * methods they need.
 */
public abstract class HttpRequestCallback {

    public void onSuccess(String data) {
    }

    public void onSuccessObj(Object obj) {
    }

    public void onFail(String errorMsg) {
    }
}

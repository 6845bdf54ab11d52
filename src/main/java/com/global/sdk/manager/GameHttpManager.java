/*
 * Talks to the SDK server. Each public call picks a path and, for a POST, builds a URL-encoded
 * form, then hands it to request. request runs send on a new thread and posts exactly one onFail
 * or onSuccess back to the main looper. doGetSysSetting stores the reply's data in Config before
 * the caller hears of success, getPurchaseList turns it into a PListBean, and doBookCreate passes
 * the reply through as it is.
 */
package com.global.sdk.manager;

import android.os.Handler;
import android.os.Looper;

import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.model.PListBean;
import com.global.sdk.model.SettingBean;
import com.global.sdk.util.ConfigManager;
import com.gm88.gmutils.SDKLog;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests to the SDK server at the settings file's base_url. Each request runs on a worker
 * thread; its callback runs on the main thread. The server answers
 * {"status":true,"data":{...}} or {"status":false,"msg":"..."}: a false status, an HTTP error or
 * no answer at all reaches onFail.
 */
public class GameHttpManager {

    private static final String TAG = "GameHttpManager";

    /**
     * Fetches the settings and fills Config with them before callback.onSuccess. callback may be
     * null.
     */
    public static void doGetSysSetting(final HttpRequestCallback callback) {
        // A null form makes this a GET.
        request("sdk/setting", null, new HttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // Both lookups run before any setter, so a reply lacking data or setting goes
                    // to onFail with Config left as it was.
                    JSONObject obj = new JSONObject(data).getJSONObject("data");
                    Config config = Config.getInstance();
                    config.setSetting(new Gson().fromJson(obj.getJSONObject("setting").toString(), SettingBean.class));
                    // A missing payment stays null through the null fallback, while a missing
                    // show_ads or ad becomes the empty string; a reply without show_ads leaves
                    // getShowAds() returning "".
                    config.setmPayment(obj.optString("payment", null));
                    config.setShowAds(obj.optString("show_ads"));
                    config.setAd(obj.optString("ad"));
                } catch (JSONException e) {
                    // Calls this wrapper's own onFail, so a parse error is logged and forwarded
                    // exactly like a network failure.
                    onFail(e.toString());
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                SDKLog.e(TAG, "doGetSysSetting failed: " + errorMsg);
                if (callback != null) {
                    callback.onFail(errorMsg);
                }
            }
        });
    }

    /**
     * Fetches the purchase list and hands it on as a PListBean through onSuccessObj.
     */
    public static void getPurchaseList(final HttpRequestCallback callback) {
        request("sdk/purchase_list", null, new HttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    String list = new JSONObject(data).getJSONObject("data").toString();
                    // Unlike doGetSysSetting, callback has no null check here, so it must not be
                    // null; success arrives through onSuccessObj and onSuccess is not called.
                    callback.onSuccessObj(new Gson().fromJson(list, PListBean.class));
                } catch (JSONException e) {
                    callback.onFail(e.toString());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Reports a Google Play purchase to the server as an order.
     */
    public static void doBookCreate(String sku, String price, String packageName, String serverId, String roleId,
                                    String orderId, String purchaseToken, HttpRequestCallback callback) {
        // Every value is URL-encoded and a null becomes an empty value; a null roleId is sent as
        // role_id= with nothing after it.
        String form = "sku=" + encode(sku) + "&price=" + encode(price) + "&package_name=" + encode(packageName)
                + "&server_id=" + encode(serverId) + "&role_id=" + encode(roleId) + "&order_id=" + encode(orderId)
                + "&purchase_token=" + encode(purchaseToken);
        request("sdk/book_create", form, callback);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * GETs path, or POSTs form to it when form is not null.
     */
    private static void request(final String path, final String form, final HttpRequestCallback callback) {
        // The Handler is bound to the main looper, not the caller's thread, so callbacks land on
        // the main thread whichever thread calls request.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    // send throws IOException for an HTTP error or a timeout, and new JSONObject
                    // throws for a body that is not JSON; both end in onFail with the exception
                    // text.
                    body = send(path, form);
                    JSONObject obj = new JSONObject(body);
                    // optBoolean gives false when status is missing, so such a reply counts as a
                    // failure; msg, or "request failed" when msg is absent, becomes the error
                    // text.
                    if (!obj.optBoolean("status")) {
                        error = obj.optString("msg", "request failed");
                    }
                } catch (IOException | JSONException e) {
                    error = e.toString();
                }
                // Copied into final locals for the Runnable; on success, result is the whole
                // reply, not just its data object.
                final String result = body;
                final String failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the request still runs and its result is dropped.
                        if (callback == null) {
                            return;
                        }
                        if (failure != null) {
                            callback.onFail(failure);
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }

    private static String send(String path, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(ConfigManager.getInstance().getBase_url() + path).openConnection();
        // Connecting and reading may each take up to 10 s; a timeout raises an IOException that
        // reaches onFail.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (form != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The body is written before getResponseCode, which then sends the request;
                // without a form the connection stays a GET.
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            // Any status but 200, including other 2xx codes, becomes an IOException such as "HTTP
            // 404", and the error body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                return ConfigManager.readString(in);
            }
        } finally {
            // Runs on every path, including the thrown HTTP error.
            conn.disconnect();
        }
    }
}

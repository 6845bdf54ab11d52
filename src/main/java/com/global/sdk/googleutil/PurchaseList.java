/*
 * Requests the purchase list from the game server through GameHttpManager and, on success, stores
 * the returned PListBean in the Config singleton rather than handing it to the caller. The
 * caller's GlobalCallback is invoked only on failure, with a small JSON object whose currency code
 * comes from the current language prefix.
 */
package com.global.sdk.googleutil;

import com.global.sdk.base.Config;
import com.global.sdk.listenner.GlobalCallback;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.model.PListBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseList {
    private static final String TAG = "PurchaseList";

    private static PurchaseList mInstance;

    private JSONObject RechargeList = new JSONObject();
    private String currencyCode;
    /**
     * Set by each doGetList call; because the instance is shared, a later call replaces the
     * callback that an earlier, still pending request will use on failure.
     */
    private GlobalCallback globalCallback;
    /**
     * Lazily creates the single shared instance, locking only while it is still null.
     */
    public static PurchaseList getInstance()
    {
        if(mInstance ==null){
            synchronized (PurchaseList.class) {
                if (mInstance == null) {
                    mInstance = new PurchaseList();
                }
            }
        }
        return mInstance;
    }

    public void doGetList(final GlobalCallback mGlobalCallback){
        this.globalCallback =mGlobalCallback;

        GameHttpManager.getPurchaseList(new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object obj) {
                // Casts the result to PListBean, so the success path expects that type from
                // getPurchaseList.
                Config.getInstance().setmPListBean((PListBean) obj);
            }

            @Override
            public void onFail(String errorMsg) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("errorno", "0");
                    object.put("currency_symbol", getCurrencySymbol());
                    object.put("status", false);
                    globalCallback.onFailed(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns a currency code, not a symbol, by testing language prefixes in order, e.g. "zh-TW"
     * gives "TWD", while "en-US" or a bare "zh" falls through to "USD".
     */
    private String getCurrencySymbol() {
        return (GmHttpManager.getLang().startsWith("ko")) ? "KRW" :
                (GmHttpManager.getLang().startsWith("ja")) ? "JPY" :
                        (GmHttpManager.getLang().startsWith("vi")) ? "VND" :
                                (GmHttpManager.getLang().startsWith("th")) ? "THB" :
                                        (GmHttpManager.getLang().startsWith("zh-MO")) ? "MOP" :
                                                (GmHttpManager.getLang().startsWith("zh-TW")) ? "TWD" :
                                                        (GmHttpManager.getLang().startsWith("zh-HK")) ? "HKD" :
                                                                (GmHttpManager.getLang().startsWith("zh-CN")) ? "CNY" :
                                                                        "USD";
    }

}

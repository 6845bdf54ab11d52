/* Stand-in for Google Play Billing (Google's repository is not reached here): only the members
 * the SDK calls. The client connects; it answers unpaid, an empty purchase history, unless a
 * test's own call adds a record; queries before it is connected answer SERVICE_DISCONNECTED;
 * consume and acknowledge answer by the token they are given. Callbacks arrive on the main
 * looper. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseHistoryRecord {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public PurchaseHistoryRecord(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }
}

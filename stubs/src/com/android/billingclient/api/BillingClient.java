/* Stand-in for Google Play Billing (Google's repository is not reached here): only the members
 * the SDK calls. The client connects; it answers unpaid, an empty purchase history, unless a
 * test's own call adds a record; queries before it is connected answer SERVICE_DISCONNECTED;
 * consume and acknowledge answer by the token they are given. Callbacks arrive on the main
 * looper. */
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int ITEM_NOT_OWNED = 8;
    }

    /** The account's purchase history on this device: empty unless a test adds a record. */
    private static final List<PurchaseHistoryRecord> history = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    public static void addPurchaseHistoryRecord(PurchaseHistoryRecord record) {
        history.add(record);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""),
                            new ArrayList<>(history));
                } else {
                    listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED,
                            "Service disconnected"), null);
                }
            }
        });
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(resultFor(token), token);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final String token = params.getPurchaseToken();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(resultFor(token));
            }
        });
    }

    private BillingResult resultFor(String token) {
        if (!connected) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected");
        }
        for (PurchaseHistoryRecord record : history) {
            if (record.getPurchaseToken().equals(token)) {
                return new BillingResult(BillingResponseCode.OK, "");
            }
        }
        return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
    }
}

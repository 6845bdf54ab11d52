/* Stand-in for Google Play Billing (Google's repository is not reached here): only the members
 * the SDK calls. The client connects; it answers unpaid, an empty purchase history, unless a
 * test's own call adds a record; queries before it is connected answer SERVICE_DISCONNECTED;
 * consume and acknowledge answer by the token they are given. Callbacks arrive on the main
 * looper. */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    private String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static final class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}

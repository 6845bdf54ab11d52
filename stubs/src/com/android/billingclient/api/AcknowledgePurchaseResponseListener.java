/* Stand-in for Google Play Billing (Google's repository is not reached here): only the members
 * the SDK calls. The client connects; it answers unpaid, an empty purchase history, unless a
 * test's own call adds a record; queries before it is connected answer SERVICE_DISCONNECTED;
 * consume and acknowledge answer by the token they are given. Callbacks arrive on the main
 * looper. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

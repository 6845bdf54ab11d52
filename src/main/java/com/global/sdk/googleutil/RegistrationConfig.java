/*
 * Reconciles past in-app purchases with the game server. Construction builds a Play Billing client
 * on the SDK activity and starts connecting, and setup results are only logged. checkRegistration
 * records the server and role ids and then queries in-app purchase history. Each record with a
 * valid signature in the purchased state is acknowledged if needed. Only the record with order id
 * "11001" is reported through doBookCreate and then consumed. A consume failure whose message
 * reports a server error reruns the whole query after five seconds. The preference flag
 * GET_REGISTRATION_SUCCESS is cleared before the report and set only after the server accepts it.
 */
package com.global.sdk.googleutil;

import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.global.sdk.GMSDK;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.SharedPreferencesUtil;
import com.gm88.gmutils.SDKLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationConfig {

    private static final String TAG ="RegistrationConfig";
    private static RegistrationConfig mInstance;

    /**
     * Read once, when the class is initialised, so ConfigManager must already hold the billing key
     * by then.
     */
    private static final String BASE_64_ENCODED_PUBLIC_KEY = ConfigManager.getInstance().getGoogle_billing();

    private boolean iap_is_ok =false;
    private BillingManager mBillingManager;

    /**
     * Static, so every constructor call replaces the client that all instances and pending
     * callbacks use.
     */
    private static BillingClient billingClient;
    /**
     * Both ids are read later by asynchronous callbacks, so a newer checkRegistration call changes
     * the values that a still pending report sends.
     */
    private String server_Id="";
    private String role_Id="";

    /**
     * Needs GMSDK.getActivity() to return an activity, and purchase updates delivered to this
     * listener are ignored.
     */
    public RegistrationConfig(){
        billingClient = BillingClient.newBuilder(GMSDK.getActivity()).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            }
        }).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i(TAG, "onBillingSetupFinished, code=" + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    public static RegistrationConfig getInstance() {
        if (mInstance == null) {
            synchronized (RegistrationConfig.class) {
                if (mInstance == null) {
                    mInstance = new RegistrationConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * Querying relies on the connection started in the constructor; nothing here waits for
     * onBillingSetupFinished.
     */
    public void checkRegistration(String server_Id,String role_Id){

        this.server_Id =server_Id;
        this.role_Id =role_Id;
        queryAndConsumePurchase();
    }
    private void queryAndConsumePurchase() {
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> list) {
                // A non-OK response or a null list ends the callback without any action or report.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (list != null) {
                        for (PurchaseHistoryRecord purchaseHistoryRecord : list) {
                            try {
                                // Rebuilds a Purchase from the history record's JSON and
                                // signature; a parse failure is caught below and the loop moves to
                                // the next record.
                                final Purchase purchase = new Purchase(purchaseHistoryRecord.getOriginalJson(), purchaseHistoryRecord.getSignature());
                                if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                                    SDKLog.e(TAG,"Got a purchase: " + purchase + " : but signature is bad. Skipping...");
                                    // This return leaves the whole callback, so one bad signature
                                    // also skips every record after it.
                                    return;
                                } else {
                                    if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                                        // Records with any other order id are never reported or
                                        // consumed, but they can still be acknowledged below.
                                        if (("11001").equals(purchase.getOrderId())) {

                                            GMSDK.getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SDKLog.d(TAG, purchase.getOrderId() + "  begin consume");

                                                    String sku="";
                                                    String json = purchase.getOriginalJson();
                                                    try {
                                                        final JSONObject localJSONObject=new JSONObject(json);
                                                      // The productId field becomes the sku sent to the
                                                      // server.
                                                      sku = localJSONObject.getString("productId");

                                                        String packageName = localJSONObject.getString("packageName");
                                                        // The value passed as the order id argument is the
                                                        // record's purchaseTime field.
                                                        String orderId = localJSONObject.getString("purchaseTime");
                                                        String purchaseToken = localJSONObject.getString("purchaseToken");

                                                        // Cleared before the server call and set back only
                                                        // in onSuccess, so a failed or unanswered report
                                                        // leaves it false.
                                                        SharedPreferencesUtil.saveBoolean("GET_REGISTRATION_SUCCESS",false);
                                                        // The price is always sent as "7.99", whatever the
                                                        // product.
                                                        GameHttpManager.doBookCreate(sku, "7.99", packageName, server_Id, role_Id, orderId, purchaseToken,new HttpRequestCallback() {
                                                            @Override
                                                            public void onSuccess(String response) {
                                                                SDKLog.d(TAG, purchase.getOrderId() + "  doBookCreate onSuccess");

                                                                // Consumption waits until the server accepts the
                                                                // report, so an unreported purchase stays in history
                                                                // for the next query.
                                                                consumePuchase(purchase,0);
                                                                SharedPreferencesUtil.saveBoolean("GET_REGISTRATION_SUCCESS",true);
                                                            }
                                                        });
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }


                                                }
                                            });

                                        }

                                        // Runs on the billing callback thread right after posting
                                        // the runnable, so acknowledgement can happen before the
                                        // server report.
                                        if (!purchase.isAcknowledged()) {
                                            acknowledgePurchase(purchase);
                                        }


                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        });
    }
    private final int consumeImmediately=0;
    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * builds the instance, and retries run there.
     */
    private Handler handler =new Handler();
    /**
     * The state argument is not read in this method.
     */
    private void consumePuchase(final Purchase purchase,final int state){
        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            public void onConsumeResponse(BillingResult billingResult, String str) {
                Log.i(TAG, "onConsumeResponse, code=" + billingResult.getResponseCode());
                // The signature is checked again on the response, and a bad one causes the consume
                // result to be ignored.
                if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    SDKLog.e(TAG,"Got a purchase: " + String.valueOf(purchase) + " : but signature is bad. Skipping...");
                }else {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.i(TAG, "onConsumeResponse, code=BillingResponseCode.OK");
                    } else {
                        Log.i(TAG, "onConsumeResponse=getDebugMessage==" + billingResult.getDebugMessage());
                        // Retry the whole query after a transient server error
                        if(billingResult.getDebugMessage().contains("Server error, please try again")){
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    queryAndConsumePurchase();
                                }
                            },5000);
                        }
                    }
                }
            }
        };
        billingClient.consumeAsync(builder.build(), consumeResponseListener);
    }

    private boolean verifyValidSignature(String signedData, String signature) {
        // Delegates to Security.verifyPurchase using the key loaded from ConfigManager.
        return Security.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, signedData, signature);
    }

    /**
     * Acknowledges the purchase by its token; the outcome is only logged, and a failure is not
     * retried here.
     */
    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Acknowledge purchase success");
                } else {
                    // handle err
                    Log.i(TAG, "Acknowledge purchase failed,"+"code="+billingResult.getResponseCode()+",\nerrorMsg="+billingResult.getDebugMessage());
                }

            }
        };
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }


}

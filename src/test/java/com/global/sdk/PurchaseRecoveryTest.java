/*
 * Checks under Robolectric that purchase recovery reports nothing unless a purchase signature
 * verifies. Each test starts from a fresh SDK. The first test runs
 * RegistrationConfig.checkRegistration against an empty billing history and then against a
 * one-record history, and reads the outcome from shared preferences and the log. The second test
 * calls Security.verifyPurchase directly with a key pair made at run time.
 */
package com.global.sdk;

import static com.global.sdk.SdkTestHelper.idle;
import static com.global.sdk.SdkTestHelper.logged;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.global.sdk.googleutil.RegistrationConfig;
import com.global.sdk.googleutil.Security;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/** Unreported purchases recovered, behind the signature check. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRecoveryTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = SdkTestHelper.startGame(new SdkTestHelper.RecordingCallBack());
    }

    /**
     * True once the key exists in the "global_sdk" preferences, whatever value it holds.
     */
    private boolean reported() {
        return activity.getSharedPreferences("global_sdk", Context.MODE_PRIVATE).contains("GET_REGISTRATION_SUCCESS");
    }

    @Test
    public void checkRegistrationReportsNothingWithoutAVerifiedPurchase() throws Exception {
        RegistrationConfig.getInstance().checkRegistration("s1", "r1");
        // Billing connection and history answers are posted to the main looper, so without this
        // the asserts would run before any of them.
        idle();
        assertFalse(reported());

        // the settings file ships google_billing empty, so no signature verifies
        BillingClient.addPurchaseHistoryRecord(new PurchaseHistoryRecord("{\"orderId\":\"11001\",\"productId\":\"gem_60\","
                + "\"packageName\":\"com.example.game\",\"purchaseTime\":1700000000000,\"purchaseToken\":\"token-1\","
                + "\"purchaseState\":0,\"acknowledged\":false}", "c2lnbmF0dXJl"));
        // This pass sees the added record: the log check shows it reached signature verification,
        // and the two false checks show that a failed signature stops it before reporting and
        // acknowledgement.
        RegistrationConfig.getInstance().checkRegistration("s1", "r1");
        idle();
        assertTrue(logged("RegistrationConfig", "signature is bad"));
        assertFalse(reported());
        assertFalse(logged("RegistrationConfig", "Acknowledge purchase"));
    }

    @Test
    public void verifyPurchaseAcceptsOnlyAMatchingSignature() throws Exception {
        // A new RSA pair each run; the public key is passed as Base64 without line breaks, and the
        // signature covers the UTF-8 bytes of data.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        String data = "{\"orderId\":\"11001\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        assertTrue(Security.verifyPurchase(publicKey, data, signature));
        // Each false case changes one input of the matching triple: other data, another key
        // string, an empty key, empty data, an empty signature.
        assertFalse(Security.verifyPurchase(publicKey, "{\"orderId\":\"11002\"}", signature));
        assertFalse(Security.verifyPurchase("bm90IGEga2V5", data, signature));
        assertFalse(Security.verifyPurchase("", data, signature));
        assertFalse(Security.verifyPurchase(publicKey, "", signature));
        assertFalse(Security.verifyPurchase(publicKey, data, ""));
    }
}

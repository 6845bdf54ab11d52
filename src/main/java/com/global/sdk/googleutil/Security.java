package com.global.sdk.googleutil;

import android.text.TextUtils;
import android.util.Base64;

import com.gm88.gmutils.SDKLog;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a Google Play purchase was signed by the key of the game's Play Console.
 */
public class Security {
    private static final String TAG = "Security";

    /**
     * True only when signature is a valid SHA1withRSA signature of signedData under
     * base64PublicKey; false when any of the three is empty.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            SDKLog.e(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            SDKLog.e(TAG, "Purchase verification failed: " + e);
            return false;
        }
    }
}

/* Stand-in for Facebook Audience Network (Google's repository, which serves it, is not reached
 * here): only the members the SDK calls. A load with a non-empty placement id succeeds, an empty
 * one fails with INVALID_PARAMS; callbacks arrive on the main looper; a show plays through. */
package com.facebook.ads;

public class AdError {
    public static final int INVALID_PARAMS = 1011;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

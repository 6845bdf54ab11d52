/* Stand-in for IronSource mediation (not reached here): only the members the SDK calls. With a
 * non-empty app key banners and interstitials load and the rewarded video becomes available; an
 * empty key fails with ERROR_CODE_INVALID_KEY_VALUE. Callbacks arrive on the main looper; a show
 * plays through. */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    public static final int ERROR_CODE_INVALID_KEY_VALUE = 506;

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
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

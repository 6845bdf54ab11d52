/* Stand-in for Google Mobile Ads (Google's repository is not reached here): only the members
 * the SDK calls. A load with a non-empty ad unit id succeeds, an empty one fails with
 * ERROR_CODE_INVALID_REQUEST; callbacks arrive on the main looper; a show plays through. */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

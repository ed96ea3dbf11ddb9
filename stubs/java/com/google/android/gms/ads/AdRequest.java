// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK, not served here).
package com.google.android.gms.ads;

public class AdRequest {

    // the error code a real SDK reports when it has no ad to give ("no fill")
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        /**
         * The device id is dropped here, unlike the SDK, whose builder records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

/*
 * Stand-in for Google Mobile Ads' AdRequest (not the library itself).
 * One ad request, built with AdRequest.Builder. Test device ids are taken but make no difference
 * to a network with nothing to serve.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code for "the network had no ad to serve". */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        /**
         * The id is ignored here; the library marks that device for test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

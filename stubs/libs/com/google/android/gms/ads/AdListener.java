/*
 * Stand-in for Google Mobile Ads' AdListener (not the library itself).
 * Told how an ad load ended; both callbacks do nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

/*
 * Stand-in for Google Mobile Ads' MobileAds (not the library itself).
 * The stand-in ad network has nothing to serve, so there is nothing to set up: initialize only
 * takes the call.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}

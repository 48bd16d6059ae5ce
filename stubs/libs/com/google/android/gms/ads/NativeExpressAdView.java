/*
 * Stand-in for Google Mobile Ads' NativeExpressAdView (not the library itself): a native
 * express ad view, placed in lists by the app.
 * Like every ad view here it shows nothing; loadAd ends in onAdFailedToLoad (see BaseAdView).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

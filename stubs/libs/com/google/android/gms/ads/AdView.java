/*
 * Stand-in for Google Mobile Ads' AdView (not the library itself): a banner ad
 * view, usually inflated from XML.
 * Like every ad view here it shows nothing; loadAd ends in onAdFailedToLoad (see BaseAdView).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

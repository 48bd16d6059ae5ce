/*
 * Shows a banner ad inside a LinearLayout. Each of the three constructors calls init, which
 * inflates the ad layout, adds it as the only child and at once starts loading an ad into its
 * AdView. Because the load starts during construction, declaring this view in XML or creating it
 * in code is enough to request an ad, and no further call is needed.
 */
package com.evdabex.localreporterpune.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evdabex.localreporterpune.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BannerAdvView extends LinearLayout {


    public BannerAdvView(Context context) {
        super(context);
        init(context);
    }

    public BannerAdvView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BannerAdvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        // With a null parent the inflated root's own layout_ attributes are not applied, and
        // addView then gives it this LinearLayout's default child params.
        View view = LayoutInflater.from(context).inflate(R.layout.lay_google_adv, null);
        addView(view);
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        // The request lists a fixed set of test device ids, so those devices get test ads instead
        // of live ones. loadAd returns at once and the AdView fills itself when the ad arrives.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("C4E12E3FE45A6AD6A8816C54848298A7")
                .addTestDevice("F431125C06A82A18F53047081AE9968E")
                .addTestDevice("55B469AACC2AE68DE0F2C166F406439D")
                .addTestDevice("DF1349F4B47B8514ED4EAAC0A7257377")
                .addTestDevice("8C3B291D9F53C374D49A136BC66FBE2C")
                .addTestDevice("28967147208C195B8FAB7A5D475F7588")
                .addTestDevice("2C70A4C29E43BD59C18D3415AB6D7513")
                .build();
        mAdView.loadAd(adRequest);
    }

}

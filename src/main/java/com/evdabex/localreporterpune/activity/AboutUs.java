package com.evdabex.localreporterpune.activity;

import android.os.Bundle;

import com.evdabex.localreporterpune.R;

/**
 * The contact details, under the plain title bar with a back arrow (drawer "Contact Us").
 */
public class AboutUs extends BackArrowActivity {

    /**
     * The screen has no logic of its own; the contact details live in the activity_about_us
     * layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setToolBar(getString(R.string.contact_us));
    }
}

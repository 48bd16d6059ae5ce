package com.evdabex.localreporterpune.activity;

import android.os.Bundle;

import com.evdabex.localreporterpune.R;

/**
 * Shows the terms and conditions the user accepts on the login screen; the text is the
 * terms_condition_text string.
 */
public class TermsConditionActivity extends BackArrowActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition);
        // The toolbar title is the terms_condition string. The body is laid out in
        // activity_terms_condition.
        setToolBar(getString(R.string.terms_condition));
    }
}

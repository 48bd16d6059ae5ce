package com.evdabex.localreporterpune.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.fragments.EditMyProfileFragment;

/**
 * Opened right after the OTP is verified: the new user completes the profile (name, email,
 * picture) in an EditMyProfileFragment without arguments. The fragment finishes this screen on
 * save or cancel, which returns to the app logged in.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setToolBar();
        // Only a fresh start adds the fragment; after a re-creation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fmContainer, new EditMyProfileFragment()).commit();
        }
    }

    /**
     * This is BackArrowActivity's toolbar without the back arrow. Leaving goes through the
     * fragment's save or cancel, or the system back key.
     */
    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        findViewById(R.id.llimagSearch).setVisibility(View.INVISIBLE);
        findViewById(R.id.llPlus).setVisibility(View.INVISIBLE);
        // The toolbar's own title stays empty, so only tvTitle shows the "complete profile" text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        RelativeLayout rlSerach = (RelativeLayout) toolbar.findViewById(R.id.rlSerach);
        RelativeLayout defaultToolBarView = (RelativeLayout) toolbar.findViewById(R.id.defaultToolBarView);
        defaultToolBarView.setVisibility(View.VISIBLE);
        rlSerach.setVisibility(View.GONE);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        // This is the same font asset BackArrowActivity uses for its titles.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/TCB_____.TTF");
        tvTitle.setTypeface(custom_font);
        tvTitle.setText(getString(R.string.complete_profile));
    }
}

package com.evdabex.localreporterpune.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;

/**
 * The contact details, under the plain title bar with a back arrow (drawer "Contact Us").
 */
public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setToolBar();
    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        findViewById(R.id.llimagSearch).setVisibility(View.INVISIBLE);
        findViewById(R.id.llPlus).setVisibility(View.INVISIBLE);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        RelativeLayout rlSerach = (RelativeLayout) toolbar.findViewById(R.id.rlSerach);
        RelativeLayout defaultToolBarView = (RelativeLayout) toolbar.findViewById(R.id.defaultToolBarView);
        defaultToolBarView.setVisibility(View.VISIBLE);
        rlSerach.setVisibility(View.GONE);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
            }
        });
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.contact_us));
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/TCB_____.TTF");
        tvTitle.setTypeface(custom_font);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
    }
}

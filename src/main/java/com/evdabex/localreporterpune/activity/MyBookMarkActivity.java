package com.evdabex.localreporterpune.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.fragments.MyBookMarkFragment;

/**
 * The drawer's "My Bookmark" screen: the logged-in user's bookmarked posts in a
 * MyBookMarkFragment, under a back-arrow title bar.
 */
public class MyBookMarkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The post list layout: the shared title bar over one fragment container.
        setContentView(R.layout.activity_post_list);
        setToolBar();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fmContainer, new MyBookMarkFragment()).commit();
        }
    }

    /**
     * Shows the plain title bar, hides search and add, and turns the navigation icon into a back
     * button, as PostListActivity does.
     */
    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        findViewById(R.id.llimagSearch).setVisibility(View.INVISIBLE);
        findViewById(R.id.llPlus).setVisibility(View.INVISIBLE);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ((RelativeLayout) toolbar.findViewById(R.id.defaultToolBarView)).setVisibility(View.VISIBLE);
        ((RelativeLayout) toolbar.findViewById(R.id.rlSerach)).setVisibility(View.GONE);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
            }
        });
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/TCB_____.TTF"));
        tvTitle.setText(getString(R.string.my_bookmark));
    }
}

package com.evdabex.localreporterpune.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.adapter.ViewPagerAdapter;
import com.evdabex.localreporterpune.fragments.FollowersFragment;

/**
 * Two tabs for the user in the KEY_USER_ID extra: the users they follow and their followers, each
 * a FollowersFragment.
 */
public class FollowersNFollowerActivity extends AppCompatActivity {
    public static final String KEY_USER_ID = "KEY_USER_ID";
    public static final String KEY_FOLLOW_USERS = "KEY_FOLLOW_USERS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers_n_follower);
        setToolBar();

        String userId = getIntent().getStringExtra(KEY_USER_ID);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(newList(userId, true), getString(R.string.profile_following_tab));
        adapter.addFragment(newList(userId, false), getString(R.string.profile_followers_tab));
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private Fragment newList(String userId, boolean isFollows) {
        Fragment fragment = new FollowersFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FOLLOW_USERS, isFollows);
        bundle.putString(KEY_USER_ID, userId);
        fragment.setArguments(bundle);
        return fragment;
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
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_action_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
            }
        });
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/TCB_____.TTF");
        tvTitle.setTypeface(custom_font);
        tvTitle.setText(R.string.profile_follow_title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
    }
}

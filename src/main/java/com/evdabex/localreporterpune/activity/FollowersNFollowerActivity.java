/*
 * One ViewPagerAdapter holds both lists. The TabLayout is wired to the pager, so each page gets a
 * tab, and swipes and tab taps stay in step. The user id from the intent goes unchanged into both
 * fragments; only the KEY_FOLLOW_USERS flag tells them apart.
 */
package com.evdabex.localreporterpune.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.adapter.ViewPagerAdapter;
import com.evdabex.localreporterpune.fragments.FollowersFragment;

/**
 * Two tabs for the user in the KEY_USER_ID extra: the users they follow and their followers, each
 * a FollowersFragment.
 */
public class FollowersNFollowerActivity extends BackArrowActivity {
    public static final String KEY_USER_ID = "KEY_USER_ID";
    public static final String KEY_FOLLOW_USERS = "KEY_FOLLOW_USERS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers_n_follower);
        setToolBar(getString(R.string.profile_follow_title));

        String userId = getIntent().getStringExtra(KEY_USER_ID);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order here is the tab order: the following list (flag true) comes first, and the
        // followers list (flag false) second.
        adapter.addFragment(newList(userId, true), getString(R.string.profile_following_tab));
        adapter.addFragment(newList(userId, false), getString(R.string.profile_followers_tab));
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Each call builds a fresh fragment with its own argument Bundle, so the two tabs never share
     * arguments.
     */
    private Fragment newList(String userId, boolean isFollows) {
        Fragment fragment = new FollowersFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FOLLOW_USERS, isFollows);
        bundle.putString(KEY_USER_ID, userId);
        fragment.setArguments(bundle);
        return fragment;
    }
}

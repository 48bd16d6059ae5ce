package com.evdabex.localreporterpune.activity;

import android.os.Bundle;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.fragments.MyBookMarkFragment;

/**
 * The drawer's "My Bookmark" screen: the logged-in user's bookmarked posts in a
 * MyBookMarkFragment, under a back-arrow title bar.
 */
public class MyBookMarkActivity extends BackArrowActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The post list layout: the shared title bar over one fragment container.
        setContentView(R.layout.activity_post_list);
        setToolBar(getString(R.string.my_bookmark));
        // On re-creation the fragment manager restores the bookmark list, so it is added only on a
        // fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fmContainer, new MyBookMarkFragment()).commit();
        }
    }
}

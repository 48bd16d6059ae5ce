package com.evdabex.localreporterpune.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.fragments.pollDetailFragment;

/**
 * Shows one poll to answer in a pollDetailFragment inside the MainActivity drawer and toolbar
 * layout; the POLL_MODEL_DETAIL extra is handed on as the fragment's argument.
 */
public class PollDetailActivity extends MainActivity {
    public static final String POLL_MODEL_DETAIL = "POLL_MODEL_DETAIL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_detail);
        // The content view is set first, because the drawer layout is looked up inside it.
        setMP28ToolBar((DrawerLayout) findViewById(R.id.drawer_layout), R.id.fragment_navigation_drawer2);

        Fragment fragment = new pollDetailFragment();
        Bundle bundle = new Bundle();
        // The extra is passed on unread. A missing extra reaches the fragment as a null argument.
        bundle.putSerializable(POLL_MODEL_DETAIL, getIntent().getSerializableExtra(POLL_MODEL_DETAIL));
        fragment.setArguments(bundle);
        // This runs on every create, including after recreation, so a new fragment replaces any
        // restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fmContainer, fragment).commit();
    }
}

package com.evdabex.localreporterpune.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.fragments.GetPollAnsFragment;

/**
 * Shows a poll's results in a GetPollAnsFragment inside the MainActivity drawer and toolbar
 * layout; the POLL_MODEL_DETAIL extra is handed on as the fragment's argument.
 */
public class GetPollAnsActivity extends MainActivity {
    public static final String POLL_MODEL_DETAIL = "POLL_MODEL_DETAIL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_poll_ans);
        setMP28ToolBar((DrawerLayout) findViewById(R.id.drawer_layout), R.id.fragment_navigation_drawer2);

        Fragment fragment = new GetPollAnsFragment();
        Bundle bundle = new Bundle();
        // The poll extra passes through unchanged under the same key.
        bundle.putSerializable(POLL_MODEL_DETAIL, getIntent().getSerializableExtra(POLL_MODEL_DETAIL));
        fragment.setArguments(bundle);
        // This runs on every creation, so a re-creation replaces the restored fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fmContainer, fragment).commit();
    }
}

/*
 * Creates the screen from activity_poll_question, wires the MainActivity toolbar and drawer, then
 * puts a fresh PollQuestionFragment into fmContainer.
 */
package com.evdabex.localreporterpune.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.fragments.PollQuestionFragment;

/**
 * Lists the polls in a PollQuestionFragment inside the MainActivity drawer and toolbar layout.
 */
public class PollQuestionActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar setup looks up drawer_layout in the content view, so setContentView must
        // come before it.
        setContentView(R.layout.activity_poll_question);
        setMP28ToolBar((DrawerLayout) findViewById(R.id.drawer_layout), R.id.fragment_navigation_drawer2);

        getSupportFragmentManager().beginTransaction().replace(R.id.fmContainer, new PollQuestionFragment()).commit();
    }
}

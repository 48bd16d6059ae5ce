/*
 * Sets up the back-arrow title bar with the level-chart title and puts the chart fragment in the
 * container; the activity keeps no state of its own.
 */
package com.evdabex.localreporterpune.activity;

import android.os.Bundle;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.fragments.AllLevelChartFragment;

/**
 * Shows the table of levels and their points in an AllLevelChartFragment.
 */
public class AllLevelChartActivity extends BackArrowActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_level_chart);
        setToolBar(getString(R.string.profile_level_chart_title));

        // A non-null saved state means the system is re-creating the screen and brings the chart
        // fragment back itself; adding another here would stack two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fmContainer, new AllLevelChartFragment()).commit();
        }
    }
}

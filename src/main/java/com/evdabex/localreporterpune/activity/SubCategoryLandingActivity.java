/*
 * Extends MainActivity but then sets its own layout, attaches the drawer toolbar through
 * setMP28ToolBar using fragment_navigation_drawer2, and shows a SubCategoryFragment that gets the
 * KEY_CAT_NAME extra as an argument.
 */
package com.evdabex.localreporterpune.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.WindowManager;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.fragments.SubCategoryFragment;

public class SubCategoryLandingActivity extends MainActivity {
    public static final String KEY_CAT_NAME = "KEY_CAT_NAME";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category_landing);

        // Keeps the soft keyboard hidden when this screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setMP28ToolBar(mDrawerLayout, R.id.fragment_navigation_drawer2);

        Fragment fragment = null;
        Class fragmentClass;
        fragmentClass = SubCategoryFragment.class;
        try {
            Bundle bundle = new Bundle();
            // The category name is passed on unchanged; it is null when the intent lacks the
            // extra.
            bundle.putString(KEY_CAT_NAME, getIntent().getStringExtra(KEY_CAT_NAME));
            fragment = (Fragment) fragmentClass.newInstance();
            fragment.setArguments(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.fmContainer, fragment).commit();

    }

}

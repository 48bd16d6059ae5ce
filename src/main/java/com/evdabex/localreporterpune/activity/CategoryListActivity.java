/*
 * The sub-category id is copied from the intent extra into the fragment's arguments under the same
 * key, so the fragment reads KEY_CAT_NAME either way; a missing extra becomes a null argument. The
 * layout is set before setMP28ToolBar because that call is given the drawer found in it.
 */
package com.evdabex.localreporterpune.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.fragments.CategoryListFragment;

/**
 * Lists the businesses of one sub-category (KEY_CAT_NAME holds its id) in a CategoryListFragment,
 * inside MainActivity's drawer and toolbar.
 */
public class CategoryListActivity extends MainActivity {
    public static final String KEY_CAT_NAME = "KEY_CAT_NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        setMP28ToolBar((DrawerLayout) findViewById(R.id.drawer_layout), R.id.fragment_navigation_drawer2);

        Fragment fragment = new CategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CAT_NAME, getIntent().getStringExtra(KEY_CAT_NAME));
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fmContainer, fragment).commit();
    }
}

/*
 * The business arrives as a Serializable extra and is passed on unchanged as the fragment's
 * argument under the same key; a missing extra becomes a null argument. setMP28ToolBar, from
 * MainActivity, is given the drawer found in this layout, so the layout must be set first.
 */
package com.evdabex.localreporterpune.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.fragments.CategoryDetailsFragment;

/**
 * Shows one business (KEY_CATEGORY_DETAIL) in a CategoryDetailsFragment inside MainActivity's
 * drawer and toolbar. Opened from a notification (IS_NOTIFICATION), back just finishes.
 */
public class CategoryDetailsActivity extends MainActivity {

    public static final String IS_NOTIFICATION = "IS_NOTIFICATION";
    public static final String KEY_CATEGORY_DETAIL = "KEY_CATEGORY_DETAIL";
    private boolean isFromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_details);
        setMP28ToolBar((DrawerLayout) findViewById(R.id.drawer_layout), R.id.fragment_navigation_drawer2);

        // Read once at creation; it decides how back behaves for the whole life of the screen.
        isFromNotification = getIntent().getBooleanExtra(IS_NOTIFICATION, false);
        Fragment fragment = new CategoryDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CATEGORY_DETAIL, getIntent().getSerializableExtra(KEY_CATEGORY_DETAIL));
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fmContainer, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // From a notification, back just closes this screen with the default transition, skipping
        // MainActivity's back handling and the slide.
        if (isFromNotification) {
            finish();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        }
    }
}

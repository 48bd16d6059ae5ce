package com.evdabex.localreporterpune.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.fragments.MyProfileFragment;

/**
 * Shows the profile of the user in the KEY_USER_ID extra in a MyProfileFragment. The fragment's
 * camera and gallery results reach it through the activity's own onActivityResult.
 */
public class MyProfileActivity extends BackArrowActivity {
    public static final String KEY_USER_ID = "KEY_USER_ID";
    /**
     * Unlike the other extras, this key is lower case; callers must use the constant, not the
     * spelling.
     */
    public static final String FRAGMENT_NAME = "fragment_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // The drawer names the screen in the fragment_name extra; other entries leave it out.
        String title = getIntent().getStringExtra(FRAGMENT_NAME);
        setToolBar(title != null ? title : getString(R.string.profile_title));

        if (savedInstanceState == null) {
            Fragment fragment = new MyProfileFragment();
            Bundle bundle = new Bundle();
            // The user id passes through as given; it is null if the extra is missing.
            bundle.putString(KEY_USER_ID, getIntent().getStringExtra(KEY_USER_ID));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fmContainer, fragment).commit();
        }
    }
}

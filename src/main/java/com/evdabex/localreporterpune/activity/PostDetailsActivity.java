/*
 * Shows one post in a PostDetailsFragment, inside the drawer and toolbar layout that MainActivity
 * sets up. The caller passes the post as a serializable extra under POST_MODEL and may set
 * IS_NOTIFICATION. onCreate copies the post into the fragment's arguments under the same key. It
 * adds the fragment under TAG_FRAGMENT so that onBackPressed can find it again.
 */
package com.evdabex.localreporterpune.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.fragments.PostDetailsFragment;
import com.evdabex.localreporterpune.model.PostModel;

public class PostDetailsActivity extends MainActivity {

    private static final String TAG_FRAGMENT = "PostDetailsFragment";
    private boolean isFromNotification = false;
    public static final String IS_NOTIFICATION = "IS_NOTIFICATION";
    public static final String POST_MODEL = "POST_MODEL";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_details);
		
		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setMP28ToolBar(drawerLayout, R.id.fragment_navigation_drawer2);

        Class fragmentClass = PostDetailsFragment.class;
        Fragment fragment = null;
        try {
            fragment = (Fragment) fragmentClass.newInstance();
            PostModel postModel = (PostModel) getIntent().getSerializableExtra(POST_MODEL);
            // Defaults to false when the extra is absent, which gives normal back navigation.
            isFromNotification = getIntent().getBooleanExtra(IS_NOTIFICATION, false);
            Bundle bundle = new Bundle();
            bundle.putSerializable(POST_MODEL, postModel);
            fragment.setArguments(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.fmContainer, fragment, TAG_FRAGMENT).commit();
	}


    @Override
    public void onBackPressed() {
        // Back first leaves full-screen video. Otherwise, a screen opened from a notification
        // simply finishes with no slide animation, and any other screen goes back with the
        // right-slide animation.
        PostDetailsFragment fragment = (PostDetailsFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        if (fragment.isFullScreen) {
            fragment.videoPlayer.setFullscreen(false);
        } else {
            if(isFromNotification) {
                finish();
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
            }
        }
    }
}

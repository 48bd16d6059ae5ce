/*
 * Hosts one PostListFragment under a toolbar whose title is chosen from two intent extras.
 * onCreate first sets up the toolbar, which binds tvTitle. It then creates the fragment with both
 * extras copied into its arguments, picks the title, and swaps the fragment into fmContainer.
 * setToolBar has to run before the title is chosen, because tvTitle is null until then.
 */
package com.evdabex.localreporterpune.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.fragments.PostListFragment;
import com.evdabex.localreporterpune.utils.Utility;

public class PostListActivity extends AppCompatActivity {
    /**
     * Key used both to read the intent extra and to store the fragment argument; its value "1" or
     * "2" selects the title below.
     */
    public static final String POST_TYPE = "POST_TYPE";
    private TextView  tvTitle;
    /**
     * Key for a boolean extra that is read as false when the intent lacks it.
     */
    public static final String IS_WARD_PROBLEM = "IS_WARD_PROBLEM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_list);
        // Must come before the title branch, since this call assigns tvTitle.
        setToolBar();
        Utility.hideKeyboard(this);
        Fragment fragment = null;
        Class fragmentClass;
        fragmentClass = PostListFragment.class;
        try {
            fragment = (Fragment) fragmentClass.newInstance();
            Bundle bundle = new Bundle();
            // The extras are copied under the same keys, so the fragment reads POST_TYPE and
            // IS_WARD_PROBLEM just as the activity does.
            bundle.putSerializable(POST_TYPE,getIntent().getStringExtra(POST_TYPE));
            bundle.putSerializable(IS_WARD_PROBLEM,getIntent().getBooleanExtra(IS_WARD_PROBLEM,false));
            fragment.setArguments(bundle);

            String postType = getIntent().getStringExtra(POST_TYPE);
            boolean isWardProblem = getIntent().getBooleanExtra(IS_WARD_PROBLEM,false);

            // A missing POST_TYPE makes this line throw; the catch below takes it, and the
            // fragment (already built with arguments) is still shown with the title unchanged.
            // Examples: "1" with the flag true gives "Ward Problem", "1" with it false gives
            // public_feeds, "2" gives campaign, any other value leaves the title as set.
            if(postType.equalsIgnoreCase("1") && isWardProblem){
                tvTitle.setText("Ward Problem");
            }else if (postType.equalsIgnoreCase("1") && !isWardProblem){
                tvTitle.setText(getString(R.string.public_feeds));
            }else if (postType.equalsIgnoreCase("2")){
                tvTitle.setText(getString(R.string.campaign));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.fmContainer, fragment).commit();

    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The search and plus items stay invisible but still take their space in the toolbar.
        findViewById(R.id.llimagSearch).setVisibility(View.INVISIBLE);
        findViewById(R.id.llPlus).setVisibility(View.INVISIBLE);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        RelativeLayout rlSerach = (RelativeLayout) toolbar.findViewById(R.id.rlSerach);
        RelativeLayout defaultToolBarView = (RelativeLayout) toolbar.findViewById(R.id.defaultToolBarView);
        defaultToolBarView.setVisibility(View.VISIBLE);
        rlSerach.setVisibility(View.GONE);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // The slide-right animation plays as this screen closes.
                overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
            }
        });
        tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/TCB_____.TTF");
        tvTitle.setTypeface(custom_font);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open START drawer takes the back press and closes; only when it is shut does back
        // leave the activity.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Shows a user's score and level from a UserModel passed in under KEY_USER_ID. onCreate sets up
 * the toolbar, binds the views in init, then fills the texts and the progress bar; init must come
 * before the fills or the fields are null. "View all" opens AllLevelChartActivity, a title tap
 * restarts MainActivity in a fresh task, and leaving plays a slide-right animation.
 */
package com.evdabex.localreporterpune.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.model.UserModel;

public class UserPointActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The caller must put a serialized UserModel under this key, not a bare id.
     */
    public static final String KEY_USER_ID = "KEY_USER_ID";

    private TextView tvTotPoints,tvPointToNextLevel;
    private TextView tvViewAllPoints;
    private TextView tvUserLevelBig;
    private TextView tvUserLevelLable;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_user_point);
        setToolBar();

        init();

        // The getters below are called on this value without a null check, so the extra is
        // required.
        UserModel userModel = (UserModel) getIntent().getSerializableExtra(KEY_USER_ID);

        int needForNextLevel = userModel.getNeededForNextLevel();
        int totPoints = userModel.getCurrentScore();
        // Prefixing "" turns the number into text; an int passed straight to setText would be read
        // as a string resource id.
        tvPointToNextLevel.setText("" + needForNextLevel);
        tvTotPoints.setText("" +totPoints);
        tvUserLevelBig.setText(""+userModel.getUserLevel());
        tvUserLevelLable.setText("Level "+userModel.getUserLevel());
        // The bar value is the level times 7; level 5, for example, sets 35. The bar's maximum
        // comes from the layout.
        int progress = userModel.getUserLevel()*7;

        progressBar.setProgress(progress);
    }

    private void init() {
        tvTotPoints = (TextView) findViewById(R.id.tvTotPoints);
        tvPointToNextLevel = (TextView) findViewById(R.id.tvPointToNextLevel);
        tvViewAllPoints = (TextView) findViewById(R.id.tvViewAllPoints);
        tvUserLevelBig = (TextView) findViewById(R.id.tvUserLevelBig);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvUserLevelLable = (TextView) findViewById(R.id.tvUserLevelLable);
        // Clicks go to this activity's onClick, which switches on the view id.
        tvViewAllPoints.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only tvViewAllPoints is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.tvViewAllPoints:
                Intent intent = new Intent(this, AllLevelChartActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                break;
        }
    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        findViewById(R.id.llimagSearch).setVisibility(View.INVISIBLE);
        findViewById(R.id.llPlus).setVisibility(View.INVISIBLE);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        RelativeLayout rlSerach = (RelativeLayout) toolbar.findViewById(R.id.rlSerach);

        RelativeLayout defaultToolBarView = (RelativeLayout) toolbar.findViewById(R.id.defaultToolBarView);
        defaultToolBarView.setVisibility(View.VISIBLE);
        rlSerach.setVisibility(View.GONE);
        // ContextCompat fetches the drawable in a way that works on every supported API level.
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_action_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
            }
        });
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/TCB_____.TTF");
        tvTitle.setTypeface(custom_font);
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserPointActivity.this,
                        MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // super runs first so the activity is finishing before the exit animation is replaced.
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
    }
}

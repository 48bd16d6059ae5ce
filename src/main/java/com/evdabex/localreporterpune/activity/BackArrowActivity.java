/*
 * Subclasses call setToolBar once, after setContentView, because it looks up the toolbar and its
 * child views in the current layout, so every layout used with it must contain those ids. The
 * arrow and the system back key both leave with the same slide-to-the-right transition.
 */
package com.evdabex.localreporterpune.activity;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;

/**
 * A screen under the app's title bar with a back arrow, as PostListActivity and UserPointActivity
 * set theirs up: search and add hidden, the title in the app's font, back slides to the right.
 */
public abstract class BackArrowActivity extends AppCompatActivity {

    protected void setToolBar(CharSequence title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        findViewById(R.id.llimagSearch).setVisibility(View.INVISIBLE);
        findViewById(R.id.llPlus).setVisibility(View.INVISIBLE);
        // Emptying the toolbar's own title before it becomes the action bar keeps the framework's
        // title from showing beside tvTitle, which carries the real one.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.findViewById(R.id.defaultToolBarView).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.rlSerach).setVisibility(View.GONE);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_action_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow finishes directly rather than through onBackPressed, so it repeats the
                // same transition here.
                finish();
                overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
            }
        });
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        // The typeface is loaded from the assets again on every call.
        tvTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/TCB_____.TTF"));
        tvTitle.setText(title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
    }
}

/*
 * The pager shows the introduction pages with a dot indicator. The Next button walks through them
 * and turns into Done on the last one, while Skip ends the introduction from any page. Both ways
 * out go through goOn, which reads the flag taken from the intent at creation.
 */
package com.evdabex.localreporterpune.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.adapter.IntroductoryPagerAdapter;
import com.evdabex.localreporterpune.customview.CircleIndicator;

/**
 * The introduction pages. Opened from the splash (SHOULD_NAVIGATE_TO_MAIN_ACT true) it goes on to
 * MainActivity; opened from the drawer's Help (false) it just closes.
 */
public class IntroductoryDrawerActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String SHOULD_NAVIGATE_TO_MAIN_ACT = "SHOULD_NAVIGATE_TO_MAIN_ACT";
    private ViewPager viewPager;
    private Button btnNext;
    private boolean shouldNavigateToMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introductory_drawer);
        shouldNavigateToMain = getIntent().getBooleanExtra(SHOULD_NAVIGATE_TO_MAIN_ACT, false);

        viewPager = (ViewPager) findViewById(R.id.introViewPager);
        viewPager.setAdapter(new IntroductoryPagerAdapter());
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);

        findViewById(R.id.btnSkip).setOnClickListener(this);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The label follows the page only after a page change, so the first page's label
                // comes from the layout.
                btnNext.setText(isLastPage() ? R.string.intro_done : R.string.intro_next);
            }
        });
    }

    private boolean isLastPage() {
        // The last page is the one at index count - 1: with three pages, it is page 2.
        return viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1;
    }

    @Override
    public void onClick(View v) {
        // Next advances only while pages remain. On the last page it acts as Done, and Skip always
        // lands in goOn.
        if (v.getId() == R.id.btnNext && !isLastPage()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else {
            goOn();
        }
    }

    private void goOn() {
        if (shouldNavigateToMain) {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
        } else {
            overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        }
        // Both branches finish, so the introduction does not stay in the back stack. From the
        // splash the user lands on MainActivity; from Help, on the screen beneath.
        finish();
    }
}

/*
 * Watches a ViewPager and rebuilds all its dots whenever a page is selected. setViewPager draws
 * the first set at once. The dot count is read from the pager's adapter, so the adapter should be
 * set before setViewPager is called.
 */
package com.evdabex.localreporterpune.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots under a ViewPager, one a page; the current page's dot is filled.
 */
public class CircleIndicator extends LinearLayout {

    private ViewPager viewPager;

    public CircleIndicator(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots();
            }
        });
        showDots();
    }

    private void showDots() {
        removeAllViews();
        // With no adapter the row stays empty.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // Dots are 8dp. At density 2.0 that is 16px, with an 8px margin on each side, so dot
        // centres sit 32px apart.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The dot at getCurrentItem() is filled white and the rest grey, each with a 1px dark
            // grey ring.
            dot.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            dot.setStroke(1, Color.DKGRAY);
            View view = new View(getContext());
            view.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(view, params);
        }
    }
}

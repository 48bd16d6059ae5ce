/*
 * Supplies the pages of an image slideshow for a ViewPager. Each requested position gets a new
 * ImageView that fills the container and is stretched with FIT_XY, and positions 0 to 4 show the
 * five introductory drawables in order. The page object returned to the pager is the view itself,
 * so isViewFromObject compares identity and destroyItem just removes that view from the container.
 */
package com.evdabex.localreporterpune.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdabex.localreporterpune.R;

import java.util.Random;

public class IntroductoryPagerAdapter extends PagerAdapter {
    private final Random random = new Random();
    /**
     * The page count is public and mutable. The pager sees a changed value only after
     * notifyDataSetChanged, and a value above 5 shows the first image again at the extra
     * positions.
     */
    public int mSize = 5;

    @Override
    public int getCount() {
        return mSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity test holds because instantiateItem returns the same ImageView that it adds
        // to the container.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added. A page that returns into range is rebuilt
        // from scratch, since views are not reused.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new ImageView is built on every call, and the cases differ only in which drawable they
        // load.
        ImageView view;
        switch (position){
            case 0:
                view = new ImageView(container.getContext());
                view.setImageResource(R.drawable.introductory_one);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                // The page must be added to the container before it is returned, because the pager
                // only shows views the adapter has added. Both sizes are match_parent.
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return view;

            case 1:
                view = new ImageView(container.getContext());
                view.setImageResource(R.drawable.introductory_2);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return view;

            case 2:
                view = new ImageView(container.getContext());
                view.setImageResource(R.drawable.introductory_3);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return view;

            case 3:
                view = new ImageView(container.getContext());
                view.setImageResource(R.drawable.introductory_4);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return view;

            case 4:
                view = new ImageView(container.getContext());
                view.setImageResource(R.drawable.introductory_5);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return view;

            // Any position outside 0 to 4, for example position 5 when mSize is 6, shows the first
            // introductory image.
            default:
                view = new ImageView(container.getContext());
                view.setImageResource(R.drawable.introductory_one);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return view;
        }

    }
}

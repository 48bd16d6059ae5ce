/*
 * Backs a ViewPager in one of two modes. With no image list it shows mSize numbered text pages,
 * starting at four, and addItem and removeItem change that count. With a list it shows one
 * Glide-loaded image per URL and forwards taps to the listener. Each page's key object is its
 * view, so isViewFromObject compares identity and destroyItem removes that view.
 */
package com.evdabex.localreporterpune.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdabex.localreporterpune.R;

import java.util.ArrayList;
import java.util.Random;

public class SamplePagerAdapter extends PagerAdapter {

	private final Random random = new Random();
	/**
	 * Page count read by getCount; it is public and changed by addItem and removeItem, and in
	 * image mode it starts at the list size.
	 */
	public int mSize;
	private ArrayList<String> images = null;
	private ISamplePagerAdapter itemClickListener;

	public SamplePagerAdapter() {
		  mSize = 4;
	}

	/**
	 * The count is fixed here at the list's size and does not follow later changes to the list.
	 */
	public SamplePagerAdapter(ArrayList<String> images) {
		this.images = images;
		mSize = images.size();
	}
	/**
	 * In image mode this must be set before a page is tapped, because the click handler calls it
	 * directly.
	 */
	public void setItemClickListener(ISamplePagerAdapter itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	@Override
	public int getCount() {
		return mSize;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = null;
		if (images == null) {
			// The sixth page (position 5) gets a semi-transparent black background instead of a
			// random one; it exists only once mSize reaches 6, for example after two addItem calls
			// on the default count of four.
			if (position == 5) {
				TextView textView = new TextView(container.getContext());
				imageLayout = textView;
				textView.setText(String.valueOf(position + 1));
				textView.setBackgroundColor(0x80000000);
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(Color.WHITE);
				textView.setTextSize(48);
				container.addView(imageLayout, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
			} else {
				TextView textView = new TextView(container.getContext());
				imageLayout = textView;
				textView.setText(String.valueOf(position + 1));
				// Random RGB with the alpha byte forced opaque; since nextInt's bound is
				// exclusive, the value ranges from 0 to 0xFFFFFE, and the color changes each time
				// the page is recreated.
				textView.setBackgroundColor(0xFF000000 | (random.nextInt(0xFFFFFF)));
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(Color.WHITE);
				textView.setTextSize(48);
				container.addView(imageLayout, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
			}
		} else {
			ImageView imageView = new ImageView(container.getContext());
			// Shows the overlay color while loading and the alert icon if loading fails.
			Glide.with(container.getContext()).load(images.get(position)).centerCrop()
					.placeholder(R.color.overlay)
					.error(android.R.drawable.ic_dialog_alert)
					.into(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.onClick();
				}
			});

			container.addView(imageView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
			imageLayout = imageView;
		}

		return imageLayout;
	}
	public void addItem() {
		mSize++;
		notifyDataSetChanged();
	}

	public void removeItem() {
		mSize--;
		// Clamps at zero, so repeated removals never give getCount a negative value.
		mSize = mSize < 0 ? 0 : mSize;		
		notifyDataSetChanged();
	}
	public interface ISamplePagerAdapter {
		void onClick();
	}
}

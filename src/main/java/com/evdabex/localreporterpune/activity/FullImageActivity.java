package com.evdabex.localreporterpune.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.adapter.SamplePagerAdapter;
import com.evdabex.localreporterpune.customview.CircleIndicator;

import java.util.ArrayList;

/**
 * Shows the pictures of the "URL" extra (an ArrayList of full image URLs) full screen, one a
 * page, with a dot per picture.
 */
public class FullImageActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        // The caller must put an ArrayList<String> under "URL". Any other type fails at this cast;
        // a missing extra gives null.
        ArrayList<String> images = (ArrayList<String>) getIntent().getSerializableExtra("URL");
        SamplePagerAdapter adapter = new SamplePagerAdapter(images);
        adapter.setItemClickListener(new SamplePagerAdapter.ISamplePagerAdapter() {
            @Override
            public void onClick() {
                // The pictures are already full screen; a tap does nothing more.
            }
        });
        // The adapter is set before the indicator is attached, as the dots are counted from the
        // pager's pictures.
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(adapter);
        ((CircleIndicator) findViewById(R.id.indicator)).setViewPager(viewpager);
    }
}

/*
 * Stand-in for MPAndroidChart 2.x's BarChart (not the library itself).
 * A View that draws the bars of its BarData: one bar per entry at its x index, scaled from 0 to
 * the left axis maximum (or to the largest value when no maximum is set), each in its data set's
 * colour with its value above it, the x labels below and the description at the bottom right.
 * getData() reads back what is shown. animateY grows the bars upward over the given time.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Unlike MPAndroidChart's BarChart, this View draws no y-axis labels, grid lines or legend, never
 * uses the right axis, handles no touch for zoom or highlight, and scales bars to exactly the left
 * axis maximum or largest value, leaving no space above them.
 */
public class BarChart extends View {

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String description = "";
    private float phaseY = 1f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float textSize = 12 * density;
        float pad = 8 * density;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        if (data == null || data.getDataSet() == null || data.getDataSet().getYVals().isEmpty()) {
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        BarDataSet dataSet = data.getDataSet();
        List<BarEntry> entries = dataSet.getYVals();
        int slots = data.getXVals().size();
        float yMax = axisLeft.getAxisMaxValue();
        boolean maxSet = !Float.isNaN(yMax);
        if (!maxSet) {
            yMax = 0f;
        }
        for (BarEntry entry : entries) {
            slots = Math.max(slots, entry.getXIndex() + 1);
            if (!maxSet) {
                yMax = Math.max(yMax, entry.getVal());
            }
        }
        if (yMax <= 0f) {
            yMax = 1f;
        }
        float left = pad;
        float top = pad + textSize;
        float bottom = getHeight() - pad - 2 * textSize;
        float slot = (getWidth() - 2 * pad) / slots;

        paint.setStrokeWidth(density);
        canvas.drawLine(left, bottom, getWidth() - pad, bottom, paint);
        for (int i = 0; i < data.getXVals().size(); i++) {
            canvas.drawText(data.getXVals().get(i), left + slot * (i + 0.5f),
                    bottom + textSize + pad / 2, paint);
        }
        for (int i = 0; i < entries.size(); i++) {
            BarEntry entry = entries.get(i);
            float x = left + slot * entry.getXIndex();
            float barTop = bottom - entry.getVal() / yMax * (bottom - top) * phaseY;
            paint.setColor(dataSet.getColor(i));
            canvas.drawRect(x + slot * 0.15f, barTop, x + slot * 0.85f, bottom, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(formatValue(entry.getVal()), x + slot / 2, barTop - pad / 2, paint);
        }
        if (description != null && !description.isEmpty()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - pad, getHeight() - pad, paint);
        }
    }

    private static String formatValue(float value) {
        return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}

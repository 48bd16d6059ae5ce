/*
 * Stand-in for MPAndroidChart 2.x's BarDataSet (not the library itself).
 * The bars of one series and the colours they are drawn in (used in turn). Its label is not
 * drawn, as the chart draws no legend.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarDataSet {

    private static final int DEFAULT_COLOR = 0xFF5B9BD5;

    private final List<BarEntry> yVals;
    private final List<Integer> colors = new ArrayList<>();

    /**
     * The label is dropped here; MPAndroidChart keeps it for the legend.
     */
    public BarDataSet(List<BarEntry> yVals, String label) {
        this.yVals = Collections.unmodifiableList(new ArrayList<>(yVals));
        colors.add(DEFAULT_COLOR);
    }

    public List<BarEntry> getYVals() {
        return yVals;
    }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    /** The colour of the bar at the given position in the set. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }
}

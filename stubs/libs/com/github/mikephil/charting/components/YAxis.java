/*
 * Stand-in for MPAndroidChart 2.x's YAxis (not the library itself).
 * A value axis; a maximum set here is the top of the chart's scale.
 */
package com.github.mikephil.charting.components;

public class YAxis {

    private float axisMaxValue = Float.NaN;

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    /** The maximum set, or NaN when none was set (the chart then scales to its data). */
    public float getAxisMaxValue() {
        return axisMaxValue;
    }
}

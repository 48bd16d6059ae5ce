/*
 * Stand-in for MPAndroidChart 2.x's BarEntry (not the library itself).
 * One bar: its value and the x index of the label it stands at.
 */
package com.github.mikephil.charting.data;

public class BarEntry {

    private final float val;
    private final int xIndex;

    public BarEntry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}

/*
 * Stand-in for MPAndroidChart 2.x's BarData (not the library itself).
 * What a BarChart shows: the x labels and one BarDataSet whose entries stand at those labels.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarData {

    private final List<String> xVals;
    private final BarDataSet dataSet;

    public BarData(List<String> xVals, BarDataSet dataSet) {
        this.xVals = Collections.unmodifiableList(new ArrayList<>(xVals));
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public BarDataSet getDataSet() {
        return dataSet;
    }
}

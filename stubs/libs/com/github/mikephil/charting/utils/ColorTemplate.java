/*
 * Stand-in for MPAndroidChart 2.x's ColorTemplate (not the library itself).
 * A ready set of bar colours, distinct from each other.
 */
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            0xFFD32F2F, 0xFFF57C00, 0xFFFBC02D, 0xFF388E3C, 0xFF1976D2
    };

    private ColorTemplate() {
    }
}

/*
 * Stand-in for Google Mobile Ads' AdSize (not the library itself).
 * A requested ad size in dp; kept with the view, which shows nothing at any size.
 */
package com.google.android.gms.ads;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

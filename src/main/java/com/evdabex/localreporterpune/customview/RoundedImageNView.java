/*
 * Rebuilds a rounded-rectangle path the size of the view on each draw, clips the canvas to it and
 * lets ImageView draw inside the clip.
 */
package com.evdabex.localreporterpune.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image clipped to a rectangle with rounded corners.
 */
public class RoundedImageNView extends ImageView {

    private static final float CORNER_RADIUS_DP = 8;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageNView(Context context) {
        super(context);
    }

    public RoundedImageNView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 8dp in pixels: at density 3.0 the corner radius is 24px.
        float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Saving first and restoring to this count afterwards keeps the clip from reaching
        // anything drawn after the image.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}

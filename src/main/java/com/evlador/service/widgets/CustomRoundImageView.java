/*
 * onDraw rebuilds a clip path from the current size and mode on every draw. It clips the canvas to
 * that path, lets AppCompatImageView draw inside it, and restores the canvas. Both setters call
 * invalidate, so a change shows on the next frame.
 */
package com.evlador.service.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image clipped to a circle (mode 1) or to a rectangle with rounded corners (mode 2, radius in
 * dp).
 */
public class CustomRoundImageView extends AppCompatImageView {
    private static final int MODE_CIRCLE = 1;
    public static final int MODE_ROUND = 2;
    /**
     * Reused and reset on each draw rather than allocated per frame.
     */
    private final Path clip = new Path();
    /**
     * The default is rounded mode, and with radius 0 that draws a plain rectangle.
     */
    private int mode = MODE_ROUND;
    private int radiusDp = 0;

    public CustomRoundImageView(Context context) {
        super(context);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any value other than MODE_CIRCLE draws the rounded rectangle.
     */
    public void setImageMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setImageRadius(int radius) {
        this.radiusDp = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        if (mode == MODE_CIRCLE) {
            // The radius is half the smaller side. A 200×100 view gets centre (100, 50) and radius
            // 50.
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            // Converts dp to pixels: 8 dp at density 2.0 gives 16 px corners.
            float radius = radiusDp * getResources().getDisplayMetrics().density;
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
        // save and restore keep the clip from affecting anything drawn after this view.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}

/*
 * Draws the tick as two rectangles on a canvas rotated 45° about the view centre, and progress (0
 * to 1) sets how far each one extends. startTickAnimation runs a 750 ms Animation that copies its
 * interpolated time into progress and redraws on every frame.
 */
package com.tordero.view.sweetalert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The tick of the success dialog: a short and a long green stroke that draw themselves in.
 */
public class SuccessTickView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 1, so the tick shows fully drawn until an animation restarts it.
     */
    private float progress = 1f;

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFA5DC86);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        // The stroke is a sixteenth of the width, but at least 2 px.
        float stroke = Math.max(2f, w / 16);
        // The first 30% of progress draws the short stroke and the remaining 70% draws the long
        // one. At progress 0.65, shortEnd is 1 and longEnd is 0.5.
        float shortEnd = Math.min(progress, 0.3f) / 0.3f;
        float longEnd = Math.max(0f, progress - 0.3f) / 0.7f;
        canvas.save();
        canvas.rotate(45, w / 2, h / 2);
        // the short stroke grows rightwards along the bottom, the long one upwards from its end
        canvas.drawRect(new RectF(w * 0.3f, h * 0.7f - stroke, w * 0.3f + w * 0.25f * shortEnd, h * 0.7f), paint);
        if (longEnd > 0) {
            canvas.drawRect(new RectF(w * 0.55f - stroke, h * 0.7f - h * 0.6f * longEnd, w * 0.55f, h * 0.7f), paint);
        }
        canvas.restore();
    }

    public void startTickAnimation() {
        // Resetting to 0 makes the short stroke zero-width and skips the long one, so the tick is
        // blank until the animation runs.
        progress = 0f;
        invalidate();
        Animation tick = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                progress = interpolatedTime;
                invalidate();
            }
        };
        tick.setDuration(750);
        tick.setStartOffset(100);
        startAnimation(tick);
    }
}

/*
 * Animates two balls from the uptime clock with a 1200 ms period. Each frame computes an angle,
 * puts one ball on the orbit at that angle and the other mirrored through the centre, and resizes
 * them in opposite directions.
 */
package com.welteza.qihuan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: two balls of different colours circling the centre opposite each other,
 * growing and shrinking as they turn.
 */
public class TwoBallRotationProgressBar extends View {

    private static final long PERIOD = 1200;
    private final Paint mPaintOne = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintTwo = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TwoBallRotationProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintOne.setColor(Color.parseColor("#FF2BC78B"));
        mPaintTwo.setColor(Color.parseColor("#FFFF9800"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float maxRadius = size / 6f;
        // The orbit keeps the largest ball inside the square, since orbit plus maxRadius is half
        // the size; a size of 120 gives maxRadius 20 and orbit 40.
        float orbit = size / 2f - maxRadius;

        double angle = 2 * Math.PI * (SystemClock.uptimeMillis() % PERIOD) / PERIOD;
        float dx = (float) (orbit * Math.cos(angle));
        float dy = (float) (orbit * Math.sin(angle));
        // The ball in front (lower half of the turn) is drawn larger.
        float scale = (float) Math.sin(angle);
        // Radii run from 0.5 to 1.0 of maxRadius; at 90 degrees sin is 1, so ball one is full size
        // and ball two is half.
        float r1 = maxRadius * (0.75f + 0.25f * scale);
        float r2 = maxRadius * (0.75f - 0.25f * scale);
        canvas.drawCircle(cx + dx, cy + dy, r1, mPaintOne);
        canvas.drawCircle(cx - dx, cy - dy, r2, mPaintTwo);
        if (isShown())
            postInvalidateOnAnimation();
    }
}

/*
 * Draws a spinner frame by frame from the uptime clock: the track circle, then a 90-degree arc
 * whose start angle is the current millisecond within the second scaled to 360 degrees. It asks
 * for the next frame only while the view is shown, so the loop stops once it is hidden.
 */
package com.welteza.qihuan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate loading ring: a grey track with a green arc that turns once a second while the
 * view is shown.
 */
public class RoundProgressBar extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 4dp converted to pixels; for example, a density of 2 gives 8px.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.parseColor("#33FFFFFF"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(Color.parseColor("#FF2BC78B"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mArcPaint.getStrokeWidth() / 2;
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the largest square that fits inside the padding, so a non-square view still gets
        // a round ring.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        // The oval is inset by half the stroke so the stroke's outer edge stays inside the square;
        // a 100px square with an 8px stroke gives an oval from 4 to 96.
        mOval.set(left + half, top + half, left + size - half, top + size - half);

        // One full turn per second.
        float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
        canvas.drawOval(mOval, mTrackPaint);
        canvas.drawArc(mOval, start, 90, false, mArcPaint);
        if (isShown())
            postInvalidateOnAnimation();
    }
}

/*
 * A Button that draws a progress ring over its own drawing. The ring sweeps clockwise from the top
 * in proportion to progress / max. The setters are synchronized and use postInvalidate, so they
 * can be called off the UI thread.
 */
package com.nd.android.social.audiorecorder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

/** A round button with a ring around it that fills as the progress goes from 0 to max. */
public class RoundProgressButton extends Button {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 1;
    private int progress;

    public RoundProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        ring.setColor(Color.parseColor("#38ADFF"));
    }

    public synchronized void setMax(int max) {
        // max is at least 1, which keeps the division in onDraw from dividing by zero.
        this.max = Math.max(1, max);
        postInvalidate();
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setProgress(int progress) {
        // progress is clamped to 0..max using the max in force at the time of the call.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are inset by half the stroke so the ring stays inside the view.
        float inset = ring.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The arc starts at -90 degrees, the top. Example: progress 30 of 120 sweeps 360 * 30 /
        // 120 = 90 degrees, a quarter ring.
        canvas.drawArc(bounds, -90, 360f * progress / max, false, ring);
    }
}

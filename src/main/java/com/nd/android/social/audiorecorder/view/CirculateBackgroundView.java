/*
 * Draws rings around the centre in a loop driven by onDraw itself. Each drawn frame posts the next
 * one 100 ms later until the wall-clock deadline endAt passes. Type 11 takes its ring count from
 * the voice-level listener. Without that listener, or with any other type, the count cycles
 * through frame % 7.
 */
package com.nd.android.social.audiorecorder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The waves around the record button: while recording (type 11) rings grow with the voice level,
 * while playing (type 10) they pulse; they stop with {@link #endAnimation()}.
 */
public class CirculateBackgroundView extends View {

    public interface IGetVoiceLevelListener {
        int getVoiceLevel();
    }

    private static final int FRAME_MS = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IGetVoiceLevelListener voiceLevelListener;
    /**
     * 11 is the recording type and 10 the playing type; 11 is the default.
     */
    private int waveType = 11;
    private int gap;
    /**
     * Time in milliseconds after which onDraw stops drawing and stops rescheduling. 0 means
     * stopped.
     */
    private long endAt;
    private int frame;

    public CirculateBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#6038ADFF"));
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setWaveType(int waveType) {
        this.waveType = waveType;
    }

    public void setGapBtwLeftAndRight(int gap) {
        this.gap = gap;
    }

    public void setGetVoiceLevelListener(IGetVoiceLevelListener listener) {
        voiceLevelListener = listener;
    }

    public void startAnimation(int durationMs) {
        // postInvalidate is used so that start can be called from a thread other than the UI
        // thread.
        endAt = System.currentTimeMillis() + durationMs;
        postInvalidate();
    }

    public void endAnimation() {
        endAt = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Past the deadline the view draws nothing and posts no new frame, which ends the loop.
        if (System.currentTimeMillis() >= endAt) {
            return;
        }
        frame++;
        // Example: with no listener, frame 9 gives 9 % 7 = 2 rings, and the count goes 0 to 6 and
        // repeats.
        int level = waveType == 11 && voiceLevelListener != null ? voiceLevelListener.getVoiceLevel() : frame % 7;
        // Example: a 200x300 view with gap 40 gives 50 + 5 = 55. With a 4 px stroke (2 dp at
        // density 2), ring i has radius 55 + 12i.
        float base = Math.min(getWidth(), getHeight()) / 4f + gap / 8f;
        for (int i = 1; i <= level; i++) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, base + i * paint.getStrokeWidth() * 3, paint);
        }
        postInvalidateDelayed(FRAME_MS);
    }
}

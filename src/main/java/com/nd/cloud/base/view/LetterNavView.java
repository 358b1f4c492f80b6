/*
 * Divides its height into 27 equal cells, one letter each, and maps a touch's y position to a
 * cell. mLetter remembers the last reported letter, so down and move report only when the letter
 * changes, while lifting always reports once and clears it.
 */
package com.nd.cloud.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A strip of the letters A to Z and #, top to bottom. Touching it tells the listener the letter
 * under the finger while it moves, and the last one when the finger lifts.
 */
public class LetterNavView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnLetterChangedListener {
        void onLetterChanging(String letter);

        void onLetterChanged(String letter);
    }

    public interface OnLetterListener {
        void onLetterChanging(String letter);

        void onLetterSelected(String letter);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener mOnLetterChangedListener;
    private String mLetter;

    public LetterNavView(Context context) {
        this(context, null);
    }

    public LetterNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels, so the letters follow the user's font size setting.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        mOnLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits a quarter cell above each cell's bottom; for a height of 540 each
            // cell is 20 tall, A is drawn at 15 and # at 535.
            canvas.drawText(LETTERS[i], getWidth() / 2f, h * (i + 1) - h / 4, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 540 and y 100 give 100/540*27 = 5, the letter F; touches above the top
        // or below the bottom clamp to A or #, and max(1, …) avoids dividing by a zero height.
        int i = (int) (event.getY() / Math.max(1, getHeight()) * LETTERS.length);
        String letter = LETTERS[Math.max(0, Math.min(LETTERS.length - 1, i))];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!letter.equals(mLetter)) {
                    mLetter = letter;
                    if (mOnLetterChangedListener != null) {
                        mOnLetterChangedListener.onLetterChanging(letter);
                    }
                }
                // Returning true claims the gesture, so the view keeps getting the moves and the
                // lift.
                return true;
            case MotionEvent.ACTION_UP:
                // Cleared so the next touch reports its first letter even if it equals this one.
                mLetter = null;
                if (mOnLetterChangedListener != null) {
                    mOnLetterChangedListener.onLetterChanged(letter);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

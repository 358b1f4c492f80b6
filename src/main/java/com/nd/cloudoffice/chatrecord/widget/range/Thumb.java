package com.nd.cloudoffice.chatrecord.widget.range;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One of the range bar's two handles: a circle at (x, y), drawn larger and darker while pressed.
 */
class Thumb {

    private final float mRadius;
    private final float mY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mColor;
    private final int mPressedColor;
    private float mX;
    private boolean mIsPressed;

    Thumb(float x, float y, float radius, int color, int pressedColor) {
        mX = x;
        mY = y;
        mRadius = radius;
        mColor = color;
        mPressedColor = pressedColor;
    }

    float getX() {
        return mX;
    }

    void setX(float x) {
        mX = x;
    }

    boolean isPressed() {
        return mIsPressed;
    }

    void press() {
        mIsPressed = true;
    }

    void release() {
        mIsPressed = false;
    }

    /** Whether a touch at (x, y) lands on the handle (twice its radius around it). */
    boolean isInTargetZone(float x, float y) {
        return Math.abs(x - mX) <= mRadius * 2 && Math.abs(y - mY) <= mRadius * 2;
    }

    void draw(Canvas canvas) {
        mPaint.setColor(mIsPressed ? mPressedColor : mColor);
        canvas.drawCircle(mX, mY, mIsPressed ? mRadius * 1.25f : mRadius, mPaint);
    }
}

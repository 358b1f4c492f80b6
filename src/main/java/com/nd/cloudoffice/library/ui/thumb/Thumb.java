/*
 * Holds the position, press state and touch area of a slider handle that moves only vertically,
 * and draws a bitmap centered on its point. The owner moves it through getY and setY, uses
 * isInTargetZone to decide whether a touch grabs it, and marks a drag with press and release.
 */
package com.nd.cloudoffice.library.ui.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.erp.common.R;
import com.nd.sdp.imapp.fix.Hack;

public class Thumb {
    /**
     * Lower bound on the touch zone's half-size, so a small radius still gives a usable target.
     */
    private static final float MINIMUM_TARGET_RADIUS = 50f;

    private Paint mPaintNormal;
    private Paint mPaintPressed;
    private boolean mIsPressed;
    private float mRadius;
    private float mY;

    private int mColorNormal;
    private int mColorPressed;

    private final float mX;
    private final float mTouchZone;

    private Bitmap mBmp;
    private int[] heightSizes;

    public Thumb(Context context, int[]  heightSizes, final float x, final float y, final int colorNormal,
                 final int colorPressed, final float radius) {
        mRadius = radius;
        mColorNormal = colorNormal;
        mColorPressed = colorPressed;
        this.heightSizes = heightSizes;
        // Paint Normal
        mPaintNormal = new Paint();
        mPaintNormal.setColor(mColorNormal);
        mPaintNormal.setAntiAlias(true);
        // Paint Pressed
        mPaintPressed = new Paint();
        mPaintPressed.setColor(mColorPressed);
        mPaintPressed.setAntiAlias(true);
        // Touch Zone
        mTouchZone = (int) Math.max(MINIMUM_TARGET_RADIUS, radius);
        mX = x;
        mY = y;

        // The bitmap is decoded once here and reused by every draw.
        mBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.cloudoffice_library_slider_thumb);
        // Boolean.FALSE unboxes to false, so this branch never runs and only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void destroyResources() {
        if (mPaintNormal != null) {
            mPaintNormal = null;
        }

        if (mPaintPressed != null) {
            mPaintPressed = null;
        }
    }

    public void draw(final Canvas canvas) {
            // Nothing is drawn while heightSizes is null; the bitmap is centered on (mX, mY) using
            // integer half sizes.
            if (heightSizes != null) {
                canvas.drawBitmap(mBmp, mX - mBmp.getWidth() / 2, mY - mBmp.getHeight() / 2, mPaintNormal);
            }
    }

    public float getY() {
        return mY;
    }

    public boolean isInTargetZone(final float x, final float y) {
        // Hit test on a square with 10 px of slack; with a zone of 50, a touch up to 60 px away on
        // each axis counts.
        if ((Math.abs(x - mX) <= (mTouchZone + 10f)) && (Math.abs(y - mY) <= (mTouchZone + 10f))) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isPressed() {
        return mIsPressed;
    }

    public void press() {
        mIsPressed = true;
    }

    public void release() {
        mIsPressed = false;
    }

    /**
     * Only the vertical position changes; mX stays fixed from construction.
     */
    public void setY(final float y) {
        mY = y;
    }
}

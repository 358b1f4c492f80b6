/*
 * Draws the straight segment between the two slider thumbs at a fixed height, with a stroke width
 * converted from dp to pixels when the object is built.
 */
package com.nd.cloudoffice.chatrecord.widget.range;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 滑块连线（滑块1和滑块2之间的X轴的线）
 */

class ConnectingLine {
    private final float mY;
    private final float mConnectingLineWeight;
    private final Paint mPaint;

    ConnectingLine(Context context, float y, float connectingLineWeight, int connectingLineColor) {
        mY = y;
        mConnectingLineWeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, connectingLineWeight,
                context.getResources().getDisplayMetrics());

        mPaint = new Paint();
        mPaint.setColor(connectingLineColor);
        mPaint.setStrokeWidth(mConnectingLineWeight);
        mPaint.setAntiAlias(true);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 绘制滑块连线
     * @param leftThumb 滑块1
     * @param rightThumb 滑块2
     */
    void draw(Canvas canvas, Thumb leftThumb, Thumb rightThumb) {
        // Thumb positions are read on every call, so the segment follows the thumbs as they move,
        // running from the first thumb's x to the second's.
        canvas.drawLine(leftThumb.getX(), mY, rightThumb.getX(), mY, mPaint);
    }
}

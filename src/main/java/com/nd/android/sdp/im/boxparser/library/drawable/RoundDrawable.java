/*
 * Draws a filled rounded rectangle in the given color across the whole canvas, with a light gray
 * outline two pixels wide drawn over it. Alpha and color filter calls have no effect, and the
 * drawable reports itself as translucent.
 */
package com.nd.android.sdp.im.boxparser.library.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundDrawable extends Drawable {
    private Paint fillPaint;
    private Paint strokePaint;

    public RoundDrawable(int color) {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.parseColor("#e6e6e6"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
    }

    @Override
    public void draw(Canvas canvas) {
        // Both corner radii are 15 pixels. The rectangle spans the canvas size, not the drawable's
        // bounds.
        int roundY = 15;
        int roundX = 15;
        // The fill is drawn first so that the outline, drawn second with the same shape, stays
        // visible on top of it.
        canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), roundX, roundY, fillPaint);
        canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), roundX, roundY, strokePaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

/*
 * Draws its text rotated by 45 degrees about the view's centre, leaving measurement and layout to
 * TextView.
 */
package com.nd.cloudoffice.contractmanagement.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text drawn turned 45 degrees about its centre, as a corner ribbon.
 */
public class RotateTextView extends TextView {

    private static final float DEGREES = 45;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore bracket the rotation so it does not carry over to whatever is drawn on
        // the canvas afterwards.
        canvas.save();
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}

/*
 * A TextView used as a cell of the week table. It can draw a 1dp bottom border and a right border
 * in the same colour as the week background's lines. Both borders are drawn before the text and
 * are switched on with the two setters.
 */
package com.nd.erp.schedule.view.tm.week;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import nd.erp.sdk.util.BaseHelper;

/**
 * 周视图中表格分格的textviews，可以画右边线
 */
public class WeekTextView extends TextView {

    private boolean left = false, top = false, right = false, bottom = false;

    private Context context;

    public WeekTextView(Context context) {
        super(context);
        this.context = context;
    }

    public WeekTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WeekTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {

        int w = getWidth();
        int h = getHeight();

        Paint paintcross = new Paint();
        paintcross.setStrokeWidth(BaseHelper.dip2px(context, 1));
        paintcross.setColor(0xffd2dfea);

        // Drawn at h - 1 and w - 1 so the border stays inside the view's own bounds.
        if (this.bottom) {
            canvas.drawLine(0, h - 1, w, h - 1, paintcross);
        }
        if (this.right) {
            canvas.drawLine(w - 1, 0, w - 1, h, paintcross);
        }

        // Calling the base class after the lines puts the text above the borders.
        super.onDraw(canvas);
    }

    /**
     * Does not invalidate, so the change appears only on the next draw. The same holds for
     * setRightLine.
     */
    public void setBottomLine(boolean bottom) {
        this.bottom = bottom;
    }

    public void setRightLine(boolean right) {
        this.right = right;
    }
}

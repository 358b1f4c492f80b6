/*
 * Draws a horizontal bar: a grey track across the whole view, then a blue fill from the left whose
 * width is the current value out of 100.
 */
package nd.sdp.cloudoffice.hr.stat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条：按当前值（0-100）填充
 */
public class ProgressView extends View {

    static final float MAX = 100f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCurrentCount;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentCount(float currentCount) {
        // Values are kept within 0..100, so the fill never passes the right edge.
        mCurrentCount = Math.max(0, Math.min(currentCount, MAX));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#e6e6e6"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setColor(Color.parseColor("#2e9be4"));
        // Fill width scales linearly, e.g. a 400px wide view at 25 fills 100px.
        canvas.drawRect(0, 0, getWidth() * mCurrentCount / MAX, getHeight(), mPaint);
    }
}

/*
 * Draws a ring gauge: a full grey ring, then an arc clockwise from the top whose sweep is progress
 * out of max, stroked with a sweep gradient. Each setter stores its value and calls invalidate,
 * and onDraw recomputes all geometry from the current size.
 */
package nd.sdp.cloudoffice.hr.stat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：灰色底环上按 progress/max 画出渐变色的完成部分
 */
public class DonutProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int[] mFinishGradientColors = {Color.parseColor("#2e9be4"), Color.parseColor("#2e9be4")};
    private int mMax = 100;
    private int mProgress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setFinishGradientColors(int[] colors) {
        mFinishGradientColors = colors;
        invalidate();
    }

    public void setMax(int max) {
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Clamps against the max set so far: with max 100, 130 stores 100 and -5 stores 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Ring thickness is a tenth of the shorter side, and the oval is inset by that amount on
        // every side, e.g. a 200x200 view gives stroke 20 and oval 20..180.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        mPaint.setStrokeWidth(stroke);
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // The shader must be cleared first, because a shader on the paint takes the place of its
        // color and the grey base ring would otherwise get the gradient.
        mPaint.setShader(null);
        mPaint.setColor(Color.parseColor("#e6e6e6"));
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setShader(new SweepGradient(getWidth() / 2f, getHeight() / 2f, mFinishGradientColors, null));
        // Starts at -90 degrees, the top; the float multiply keeps fractions, so 25 of 100 sweeps
        // 90 degrees.
        canvas.drawArc(mRect, -90, 360f * mProgress / mMax, false, mPaint);
    }
}

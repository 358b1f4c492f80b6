/*
 * Draws a circular progress ring: a full background circle with a colored arc on top that starts
 * at 12 o'clock and grows clockwise. The arc length comes from sweepAngle, which progressRunnable
 * advances. The runnable reposts itself on the view's Handler, stepping currentProgress toward
 * endProgress and notifying the listener on each step. onDraw recomputes the geometry from the
 * current size each time it runs. The colors and ring width are read from XML attributes when a
 * layout supplies them.
 */
package com.nd.hy.android.elearning.view.exercise.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.utils.Logger;

public class RingSeekBar extends View {

    public static final String TAG = RingSeekBar.class.getSimpleName();
    private int viewWidth;
    private int viewHeight;

    private float centerX;
    private float centerY;
    private float arcLeft, arcRight, arcTop, arcBottom;

    private OnSeekChangeListener seekChangeListener;
    /**
     * A single rectangle reused on each draw, so onDraw does not allocate.
     */
    private RectF arcRect = new RectF();

    private Context context;

    // 圆环宽
    private int ringWidth = 6;
    // 灰背景的画笔的弧线厚度
    private int backStrokeWidth = ringWidth;
    // 进度条画笔的弧线厚度
    private int frontStrokeWidth = ringWidth;
    // 背景画笔
    private Paint backPaint = new Paint();
    // 进度画笔
    private Paint frontPaint = new Paint();

    // 外圆半径
    private float radius;

    // 中心圆半径
    private float circleRadius;

    // 圆弧角度
    private int sweepAngle = 0;
    /**
     * Canvas angles run clockwise from 3 o'clock, so 270 puts the arc's start at the top.
     */
    private int startAngle = 270;
    private int totalProgress = 100;
    private int currentProgress = 0;
    /**
     * The value the animation stops at, measured against totalProgress (100).
     */
    private int endProgress = 100;

    /**
     * Delay in milliseconds between animation steps.
     */
    private int animInterval = 10;

    private int backColor;// 背景色
    private int frontColor;// 进度条颜色

    /**
     * Created on the thread that builds the view, normally the UI thread, so the posted runnable
     * can call invalidate directly.
     */
    Handler handler = new Handler();

    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.e(TAG, "runnable", "currentProgress=" + currentProgress + ", endProgress=" + endProgress);
            // Example: with endProgress 50 the steps are 4, 8, … 48, then 52, which is clamped to
            // 50. The sweep becomes 50/100*360 = 180, and the next run falls into the else branch
            // and stops reposting.
            if (currentProgress < endProgress && sweepAngle < 360) {
                currentProgress += 4;
                if (currentProgress >= endProgress) {
                    currentProgress = endProgress;
                }
                // The float cast keeps small steps visible; as integers, 4/100 would be 0.
                sweepAngle = (int) ((float) currentProgress / totalProgress * 360);
                if (sweepAngle >= 360) {
                    sweepAngle = 360;
                }
                notifyProgressChange();
                invalidate();
                handler.postDelayed(this, animInterval);
            } else {
                invalidate();
            }
        }
    };

    public RingSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public RingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RingSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.seekChangeListener = listener;
    }


    /**
     * This and setPerCent set the same target. A value above totalProgress still stops, because
     * the 360-degree check ends the loop.
     */
    public void setMaxProgress(int maxProgress) {
        this.endProgress = maxProgress;
    }

    public void setPerCent(int rate) {
        this.endProgress = rate;
    }


    /**
     * Starts the animation after one interval; autoToMaxProgress(int) lets the caller choose the
     * first delay.
     */
    public void autoToMaxProgress() {
        handler.postDelayed(progressRunnable, animInterval);
    }

    public void autoToMaxProgress(int ms) {
        handler.postDelayed(progressRunnable, ms);
    }

    /**
     * Example with default widths: a 200x300 view gives minSize 200, center (100,150), radius
     * 100-6=94, circle radius 94-3=91, and an arc box from (6,56) to (194,244).
     */
    protected void reMeasure() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        int minSize = viewWidth > viewHeight ? viewHeight : viewWidth;
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        radius = (minSize / 2) - ringWidth;
        circleRadius = (radius - backStrokeWidth / 2);
        arcLeft = centerX - radius;
        arcRight = centerX + radius;
        arcTop = centerY - radius;
        arcBottom = centerY + radius;
        arcRect.set(arcLeft, arcTop, arcRight, arcBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Measuring on each draw picks up size changes without overriding onSizeChanged.
        reMeasure();

        // 画灰色背景
        canvas.drawCircle(centerX, centerY, circleRadius, backPaint);
        // 画进度(包含区域，起始位置，旋转弧度，不闭合，画笔)
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, frontPaint);

        super.onDraw(canvas);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        readAttributes(attrs);
        initPaints();
    }

    private void readAttributes(AttributeSet attrs) {
        // In code-only construction no attributes are read, so the fields keep their initial
        // values.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RingSeekBar);
            ringWidth = typedArray.getDimensionPixelSize(R.styleable.RingSeekBar_ringWidth, 6);
            backColor = typedArray.getColor(R.styleable.RingSeekBar_backColor, 0xffd9d9d9);
            frontColor = typedArray.getColor(R.styleable.RingSeekBar_frontColor, 0xff3598db);
            typedArray.recycle();
        }
    }


    private void initPaints() {
        backPaint.setColor(backColor);
        frontPaint.setColor(frontColor);
        backPaint.setAntiAlias(true);
        frontPaint.setAntiAlias(true);
        backPaint.setStrokeWidth(backStrokeWidth);
        frontPaint.setStrokeWidth(frontStrokeWidth);
        backPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStyle(Paint.Style.STROKE);
    }


    /**
     * Called from the runnable on each animation step, with the already clamped progress.
     */
    private void notifyProgressChange() {
        if (seekChangeListener != null) {
            seekChangeListener.onProgressChange(this, currentProgress);
        }
    }

    /**
     * Receives each intermediate progress value during the animation, not only the final one.
     */
    public interface OnSeekChangeListener {
        void onProgressChange(RingSeekBar view, int newProgress);
    }

}

/*
 * Draws a circular progress indicator: a filled circle with "N%" centred in it, inside a grey ring
 * over which a coloured arc grows clockwise from the top in proportion to mProgress out of
 * mTotalProgress. Sizes and colours come from XML attributes, the programmatic constructor or the
 * public initAttrs. Each of these paths ends in initVariable, which rebuilds the three Paint
 * objects, so a change shows only after it has run.
 */
package nd.erp.todo.task.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nd.erp.todo.R;
import com.nd.sdp.imapp.fix.Hack;

public class NDCircleProgress extends View {
    //定义小球默认半径
    private float mRadius;
    //定义圆环笔
    private float mStrokeWidth;
    // 圆环半径
    private float mRingRadius;
    // 环形颜色
    private int mRingColor;
    // 小球填充颜色
    private int mCircleColor;
    /**
     * No XML attribute is read for it; only the six-argument constructor and the public initAttrs
     * set it.
     */
    private int mTextColor;

    //当前进度
    private int mProgress;
    //总进度
    private int mTotalProgress = 100;
    //小球画笔
    private Paint mCirclePaint;
    // 圆环画笔
    private Paint mRingPaint;
    // 字体画笔
    private Paint mTextPaint;

    //画布中心坐标
    private int mXCenter;
    private int mYCenter;
    //字符串的宽度
    private float mTxtWidth;
    //字符串的高度
    private float mTxtHeight;

    public NDCircleProgress(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initVariable();
    }

    public NDCircleProgress(final Context context, final float radius, final float strokeWidth, final int circleColor, final int ringColor, final int textColor) {
        super(context);
        mRadius = radius;
        mStrokeWidth = strokeWidth;
        mCircleColor = circleColor;
        mRingColor = ringColor;
        mTextColor = textColor;
        // The ring's stroke is centred on mRingRadius, so it sits just outside the circle: radius
        // 80 and stroke 10 give 85, covering 80 to 90.
        mRingRadius = mRadius + mStrokeWidth / 2;
        initVariable();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initAttrs(final Context context, final AttributeSet attrs) {
        TypedArray typeArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.NDCircleProgress,
                0,
                0
        );

        // Defaults are 80 and 10 pixels, since getDimension returns pixel values; recycle must
        // follow once every attribute has been read.
        mRadius = typeArray.getDimension(R.styleable.NDCircleProgress_CP_Radius, 80);
        mStrokeWidth = typeArray.getDimension(R.styleable.NDCircleProgress_CP_StrokeWidth, 10);
        mCircleColor = typeArray.getColor(R.styleable.NDCircleProgress_CP_CircleColor, 0xFFFFFFFF);
        mRingColor = typeArray.getColor(R.styleable.NDCircleProgress_CP_RingColor, 0xFFFFFFFF);
        typeArray.recycle();
        mRingRadius = mRadius + mStrokeWidth / 2;
    }

    private void initVariable() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setStyle(Paint.Style.FILL);
        // Text size is half the circle radius, for example 40 for radius 80, so the label scales
        // with the circle.
        mTextPaint.setTextSize(mRadius / 2);

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // 求出文字高度
        mTxtHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    public void initAttrs(final float radius, final float strokeWidth, final int circleColor, final int ringColor, final int textColor) {
        mRadius = radius;
        mStrokeWidth = strokeWidth;
        mCircleColor = circleColor;
        mRingColor = ringColor;
        mTextColor = textColor;
        mRingRadius = mRadius + mStrokeWidth / 2;
        initVariable();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // 获取圆心的x坐标
        mXCenter = getWidth() / 2;
        // 获取圆心的y坐标
        mYCenter = getHeight() / 2;
        //画小球
        canvas.drawCircle(mXCenter, mYCenter, mRadius, mCirclePaint);
        //画字
        String txt = mProgress + "%";
        // Measured on every draw because the text changes with the progress.
        mTxtWidth = mTextPaint.measureText(txt, 0, txt.length());
        // Subtracting half the measured width centres the text horizontally, and a baseline a
        // quarter of the text height below centre roughly centres the digits vertically.
        canvas.drawText(txt, mXCenter - mTxtWidth / 2, mYCenter + (mTxtHeight / 4), mTextPaint);
        //画圆弧 ，画圆环的矩形区域
        RectF oval = new RectF();
        oval.left = (mXCenter - mRingRadius);
        oval.top = (mYCenter - mRingRadius);
        // The ring's bounding square spans mRingRadius on each side of the centre, so right and
        // bottom reduce to centre plus mRingRadius.
        oval.right = mRingRadius * 2 + (mXCenter - mRingRadius);
        oval.bottom = mRingRadius * 2 + (mYCenter - mRingRadius);

        // Both arcs share one paint, so the colour is reset to grey on each draw before being
        // switched to mRingColor for the progress arc.
        mRingPaint.setColor(0xFFDDDDDD);
        canvas.drawArc(oval, -90, 360, false, mRingPaint);                 //绘制灰色圆环
        if (mProgress > 0) {
            mRingPaint.setColor(mRingColor);
            // Sweep is 360 times progress over total, starting at -90 degrees, the top: progress
            // 25 of 100 gives a 90-degree arc ending at the right.
            canvas.drawArc(oval, -90, 360 * ((float) mProgress / mTotalProgress), false, mRingPaint);  //绘制进度圆环
        }
    }

    public void setProgress(final int progress) {
        mProgress = progress;
        // postInvalidate schedules a redraw and may be called from a thread other than the UI
        // thread.
        postInvalidate();
    }
}

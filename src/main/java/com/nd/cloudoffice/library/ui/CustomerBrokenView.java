/*
 * Draws a line chart of integer values, where each value gets a fixed-width slot starting from the
 * left padding, a dot, its number as a label and a segment joining it to the previous dot. setData
 * stores the values and scaling settings and schedules a redraw. Every onDraw first recomputes the
 * drawable area from the view size and padding. initData then replaces zero settings with defaults
 * and derives the vertical scale, and initPaint rebuilds the paints and the path; both must run
 * before any point is placed. onMeasure gives 300 px to any side measured AT_MOST.
 */
package com.nd.cloudoffice.library.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 折现图
 *
 */
public class CustomerBrokenView extends View {

    // 个性化项目高度所占份值(百分比 非小数)
    private int[] heightSizes;
    // 个性化宽度所占份值
    private float widthSize;
    // 个性化高度所占份值
    private float heightSize;
    // 将项目高度占比相乘得到实际高度 项目高度份值占比与 份值之间的距离 与 height_difference 相乘并加上设定的份值基础数
    private float perHeight;
    // 未知占据份值
    private int height_difference;
    // 总宽度
    private float xLength = 0;
    // 总高度
    private float yLength = 0;
    // 连线画笔
    private Paint linePaint;
    // 文本画笔
    private Paint textPaint;
    // 圆点画笔
    private Paint ciclyPaint;
    // 基数(份值基数) 由百分比取除的基数 默认为4
    private int datum_num;
    // 文字大小 默认10
    private float textSize;
    // 连线颜色 默认 Color.GREEN 绿
    private int color;
    // 最大百分比
    private int maxHeight;
    private Path mPath;
    // 默认固定宽度
    private int perX;
    private float density;
    // y轴偏移量
    private float yOffset;

    public CustomerBrokenView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CustomerBrokenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * perX is the base unit (15) before scaling. yOffset is that unit in pixels and is reserved
     * above and below the plot, so at density 2 it is 30 px.
     */
    public CustomerBrokenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        perX = 15;
        // Any Context works here; the metrics come from its resources.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        yOffset = perX * density;
    }


    /**
     * 初始化部分数据
     */
    private void initData() {
        // 默认份值为4份
        if (datum_num == 0) {
            datum_num = 4;
        }
        // A slot is three base units wide, so at density 2 each value takes 90 px.
        if (perWidth == 0) {
            perWidth = perX * density * 3;
        }
        if (height_difference == 0) {
            height_difference = 2;
        }
        if (textSize == 0) {
            textSize = 10;
        }
        // perHeight is the pixel distance for one unit of value: with yLength 200 and the default
        // height_difference of 2, it is 100 px.
        perHeight = yLength / height_difference;
        if (maxHeight != 0) {
            // heightSize is the y position, inside the plot, of a value equal to datum_num: with
            // yLength 200, maxHeight 8 and datum_num 4 it is 200 - 25 * 4 = 100. When maxHeight is
            // 0 it keeps its previous value, which is 0 before the first such call.
            heightSize = yLength - (yLength / maxHeight) * datum_num;
        }

    }

    // 每点占据的宽度
    private float perWidth;

    // 将画笔一些颜色填充
    private void initPaint() {
        // A new Path on each draw keeps points from earlier frames out of the line.
        mPath = new Path();
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        // A color of 0 falls back to green, and the dot paint below follows the same rule.
        if (color == 0) {
            linePaint.setColor(Color.GREEN);
        } else {
            linePaint.setColor(color);
        }
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(5);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        // textSize is scaled by density here, so 10 at density 2 gives 20 px text.
        textPaint.setTextSize(textSize * density);

        ciclyPaint = new Paint();
        ciclyPaint.setStyle(Paint.Style.FILL);
        if (color == 0) {
            ciclyPaint.setColor(Color.GREEN);
        } else {
            ciclyPaint.setColor(color);
        }
        ciclyPaint.setAntiAlias(true);
        ciclyPaint.setStrokeWidth(5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int mPaddingLeft = this.getPaddingLeft();
        int mPaddingRight = this.getPaddingRight();
        int mPaddingTop = this.getPaddingTop();
        int mPaddingBottom = this.getPaddingBottom();
        xLength = getWidth() - mPaddingLeft - mPaddingRight;
        // The plot height leaves yOffset free at both the top and the bottom.
        yLength = getHeight() - mPaddingBottom - mPaddingTop - yOffset * 2;
        // widthSize is the running right edge of the current slot, starting at the left padding.
        widthSize = mPaddingLeft;
        initData();
        initPaint();
        mPath.moveTo(mPaddingLeft, heightSize + yOffset + mPaddingTop);

        // With no data, the area and paints are still set up but nothing is drawn.
        if (heightSizes == null) {
            return;
        }
        for (int i = 0; i < heightSizes.length; i++) {
            // 求取与份值的距离
            float offset = (datum_num - heightSizes[i]) * perHeight;
            widthSize = widthSize + perWidth;
            if (i == 0) {
                // Each dot sits mid-slot, because half of perWidth is 1.5 base units: at density 2
                // with no padding the dots fall at x 45, 135, and so on. The path starts 10 px to
                // the left of the dot, at the edge of its 10 px radius.
                mPath.moveTo((int) (widthSize - perX * density * 1.5)
                        - 10, offset + heightSize + yOffset + mPaddingTop);
                canvas.drawCircle((int) (widthSize - perX * density * 1.5),
                        offset + heightSize + yOffset + mPaddingTop, 10, ciclyPaint);
                Rect rect = new Rect();
                textPaint.getTextBounds(heightSizes[i] + "", 0, (heightSizes[i] + "").length(), rect);
                // The label starts 10 px left of the dot. Its baseline is shifted by the text
                // height minus 40 px, which puts it above the dot whenever the text is shorter
                // than 40 px.
                canvas.drawText(heightSizes[i] + "", (int) (widthSize - perX * density * 1.5)
                        - 10, offset + heightSize + yOffset + mPaddingTop + rect.height()
                        - 40, textPaint);
            } else {
                // Every later point is joined to the previous one by a straight segment.
                mPath.lineTo((int) (widthSize - perX * density * 1.5),
                        offset + heightSize + yOffset + mPaddingTop);
                canvas.drawCircle((int) (widthSize - perX * density * 1.5),
                        offset + heightSize + yOffset + mPaddingTop, 10, ciclyPaint);
                Rect rect = new Rect();
                textPaint.getTextBounds(heightSizes[i] + "", 0, (heightSizes[i] + "").length(), rect);
                canvas.drawText(heightSizes[i] + "", (int) (widthSize - perX * density * 1.5)
                        - 10, offset + heightSize + yOffset + mPaddingTop + rect.height()
                        - 40, textPaint);
            }
        }
        // The line is stroked once, after all dots and labels, so it is painted over them.
        canvas.drawPath(mPath, linePaint);
        canvas.save();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only AT_MOST sides, such as wrap_content, are set to 300 px; EXACTLY and UNSPECIFIED
        // sides keep what super.onMeasure set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST
                && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(300, 300);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(300, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, 300);
        }
    }

    /**
     * Any of height_difference, datum_num, color or textSize passed as 0 takes its default at draw
     * time. The array is kept by reference, so later changes to it show on the next draw.
     * postInvalidate allows this call from a non-UI thread.
     */
    public void setData(int[] heightSizes, int height_difference, int datum_num, int maxHeight, int color,
                        float textSize) {
        this.heightSizes = heightSizes;
        this.height_difference = height_difference;
        this.datum_num = datum_num;
        this.color = color;
        this.maxHeight = maxHeight;
        this.textSize = textSize;
        postInvalidate();
    }

}

/*
 * Draws a bubble chart in which each nonzero value becomes a filled circle with its number in
 * white. The radius grows with the value between minHeight and maxHeight, and the circle's bottom
 * rises with the value above a grey base line. Horizontal positions come from randomCommon and are
 * kept in xData until setData clears them, so redraws of the same data keep the same layout. Each
 * onDraw recomputes the plot area from the view size; initData then derives the scales and
 * initPaint rebuilds the paints before any circle is placed.
 */
package com.nd.cloudoffice.library.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 用于实现圆展示数据图
 *
 */
public class CustomerCircleView extends View {

    // 当前百分比
    private int[] data;
    // 连线画笔
    private Paint linePaint;
    // 圆画笔
    private Paint dataPaint;
    // 标示画笔
    private Paint textPaint;
    // 总宽度
    private float xLength;
    // 总高度
    private float yLength;
    // 最小圆半径
    private float minCricle = 10;
    // 最大圆的半径
    private float maxCrile = 20;
    // 每percent所占的 距离
    private float perCricle;
    // y点在原有数据基础上所占份额
    private float yScale;
    // 规定数据范围值最大高度
    private int maxHeight;
    // 规定数据范围值最小高度
    private int minHeight;
    // x轴上随机生成的位置
    private int[] xData;
    // 圆所占的颜色
    private int[] color;
    private Rect rect;
    // 文字大小
    private float textSize;
    private float density;

    public CustomerCircleView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CustomerCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        // The label size is converted to pixels once here and is not scaled again in initPaint.
        textSize = 12 * density;
    }

    private void initData() {
        if (maxHeight != 0) {
            // yScale is pixels per unit of value: with yLength 300 and maxHeight 100, a value of
            // 50 lifts its circle 150 px. When maxHeight is 0, yScale keeps its previous value.
            yScale = yLength / maxHeight;
        }
        // Positions run up to five times the number of values so onDraw can map each one to a
        // fraction of the width. With no data, 10 placeholder positions are made.
        if (data != null && xData == null) {
            xData = randomCommon(1, data.length * 5, data.length);
        } else if (xData == null) {
            xData = randomCommon(1, 30, 10);
        }
        if (maxHeight == 0 || maxHeight == minHeight) {
            perCricle = minCricle * density;
        } else {
            // perCricle is the extra radius per unit: with minimum 0, maximum 100 and density 2 it
            // is 20 / 100 = 0.2 px, so a value of 50 gets a radius of 10 + 20 = 30 px.
            perCricle = (maxCrile - minCricle) * density / (maxHeight - minHeight);
        }
    }

    // 画笔颜色填充
    private void initPaint() {
        dataPaint = new Paint();
        dataPaint.setAntiAlias(true);
        dataPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#cacaca"));
        linePaint.setStrokeWidth(1 * density);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(textSize);
    }

    /**
     * 取范围内的随机数 num 取多少个 最大和最小值若一致则只可取一个值
     */
    private int[] randomCommon(int min, int max, int num) {
        int result[] = null;
        // 边界判断
        if (num > (max - min + 1) || max < min) {
            return null;
        }
        result = new int[num];
        // 记录生成的随机数个数
        int count = 0;
        while (count < num) {
            // 取随机数
            int number = (int) (Math.random() * (max - min)) + min;
            boolean flag = true;
            // 防止取出来的点重复 相差距离过近
            for (int j = 0; j < num; j++) {
                if (number == result[j] || Math.abs(number - result[j]) < 2) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                result[count] = number;
                count++;
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int mPaddingTop = this.getPaddingTop();
        int mPaddingBottom = this.getPaddingBottom();
        // A margin of four maximum radii is taken off the width. The base line below spans the
        // whole view, since that margin plus xLength equals getWidth().
        xLength = this.getWidth() - maxCrile * density * 4;
        // Two maximum radii are taken off the height.
        yLength = this.getHeight() - mPaddingBottom - mPaddingTop - maxCrile * density * 2;
        float hight = this.getHeight() - mPaddingBottom;
        initData();
        initPaint();
        rect = new Rect();
        // 绘制底线
        canvas.drawLine(0, hight, maxCrile * density * 4 + xLength,
                this.getHeight() - mPaddingBottom, linePaint);
        if (data != null && data.length > 0) {
            for (int i = 0; i < data.length; i++) {
                float center_y = 0;
                // A zero value is skipped but keeps its index, so xData and color stay aligned
                // with data.
                if (data[i] == 0) {
                    continue;
                }
                // 画圆
                int percent = data[i];
                float radius = (percent - minHeight) * perCricle + minCricle * density;
                // xData[i] divided by five times the count gives a fraction of xLength, shifted
                // right by one maximum radius: for 3 values, position 6, xLength 600 and density
                // 2, that is 6 / 15 * 600 + 40 = 280 px.
                float center_x = (xData[i] / (data.length * 5f)) * xLength + maxCrile
                        * density * 1;
                // Subtracting the radius makes the circle's bottom sit yScale * percent above the
                // base line.
                center_y = hight - yScale * percent - radius;
                // color must have an entry for each index of data.
                dataPaint.setColor(color[i]);
                canvas.drawCircle(center_x, center_y, radius, dataPaint);
                String text = percent + "";
                textPaint.getTextBounds(text, 0, text.length(), rect);
                // Subtracting half the text bounds centres the number on the circle.
                canvas.drawText(text, center_x - rect.width() / 2,
                        center_y + rect.height() / 2, textPaint);
            }
        }
    }

    /**
     * Clearing xData makes the next draw choose new random positions sized to the new data. Both
     * arrays are kept by reference.
     */
    public void setData(int[] data, int[] color, int maxHeight, int minHeight) {
        this.data = data;
        this.color = color;
        this.maxHeight = maxHeight;
        this.minHeight = minHeight;
        this.xData = null;
        postInvalidate();
    }
}

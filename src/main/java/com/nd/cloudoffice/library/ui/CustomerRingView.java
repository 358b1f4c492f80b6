/*
 * Draws a ring chart from parallel color, title and value arrays, and turns taps into slice
 * indices for a listener. setData stores the arrays, sums the values and requests a redraw. Each
 * onDraw recomputes geometry and paints from the current size, draws the slices, the center hole,
 * leader lines and labels, and records each slice's sweep and each label's hit box. onTouchEvent
 * reads those records: a press inside a label box reports that index at once, and a short tap
 * inside the ring band is turned into an angle and matched against the cumulative sweeps. Nothing
 * is drawn until setData supplies a non-empty value array.
 */
package com.nd.cloudoffice.library.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @ description 饼状图
 */

public class CustomerRingView extends View {

    private static final String TAG = "CustomerRingView";
    // 各区块的颜色
    private int[] color;
    // 长度、pie区的颜色画笔
    private Paint textPaint, piePaint, linePaint, perPaint;
    // 整个view的宽和高
    private float viewWidth, viewHeight;
    // 饼图圆心的x坐标，y坐标
    private float pieCenterX, pieCenterY;
    // 饼图半径
    private float pieRadius;
    // 引出线出去后函数的点
    private float moreLine;
    // 画饼图的数据集
    private RectF pieOval;
    // 圆心的半径
    private float cricle;
    /**
     * Fills the center hole, painted over the slice arcs to turn the pie into a ring.
     */
    private Paint criclePaint;
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Press and release positions of the current gesture; ACTION_UP compares them to tell a tap
     * from a drag.
     */
    private float downx, downy, upx, upy;
    /**
     * Offset of the press point from the pie center, with y flipped so that up is positive; absx
     * and absy are its magnitudes and feed both the ring-band test and getangle.
     */
    private float coordinatex, coordinatey, absx, absy;
    /**
     * Sweep of each slice in degrees, in data order, rebuilt on every draw; itemClicke walks it
     * cumulatively from 0.
     */
    private ArrayList<Float> arraydegrees;
    private OnPieItemClickListener listener;
    /**
     * Placeholder until initData replaces it with 12 dp in pixels.
     */
    private float textSize = 12;
    /**
     * The four label-box lists share index i with slice i and are rebuilt on every draw;
     * onTouchEvent hit-tests against them.
     */
    private List<Float> list_startX;
    private List<Float> list_startY;
    private List<Float> list_endX;
    private List<Float> list_endY;
    /**
     * Sum of all values; each slice sweeps value / totalValue * 360 degrees.
     */
    private float totalValue;
    private float density;
    private int[] value;
    private String[] title;

    /**
     * 点击饼图后的回调
     */
    public interface OnPieItemClickListener {
        /**
         * position is the index into the arrays passed to setData.
         */
        void onClick(int position);
    }

    public CustomerRingView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CustomerRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerRingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取屏幕的dpi
        DisplayMetrics metric = new DisplayMetrics();
        // The density scales the dp sizes used below (5, 11, 12 and 20 dp) to pixels.
        metric.setTo(context.getResources().getDisplayMetrics());
        density = metric.density;
    }

    /**
     * 处理各种数据的位置
     */
    private void initData() {
        // 计算饼图的半径size
        float size = Math.min(viewWidth, viewHeight);
        // 饼图的圆心x坐标
        pieCenterX = viewWidth / 2;
        // 饼图的圆心y坐标
        pieCenterY = viewHeight / 2;
        // 饼图的半径
        pieRadius = size / 3;
        // 画线时，拐弯处额外的长度（反引出线长度）
        moreLine = 5 * density;
        // 中间空心圆的半径
        cricle = pieRadius / 2;
        // 12 dp in pixels (24 px at density 2); it sizes both text paints and is also the minimum
        // vertical gap between neighboring label elbows in onDraw.
        textSize = 12 * density;
        // 画饼图的数据集
        pieOval = new RectF(pieCenterX - pieRadius, pieCenterY - pieRadius, pieCenterX + pieRadius,
                pieCenterY + pieRadius);
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        // All paints are rebuilt on every draw; textPaint and linePaint get each slice's color
        // later in onDraw.
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setTextSize(textSize);

        piePaint = new Paint();
        piePaint.setAntiAlias(true);
        piePaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(1.0f);
        // This color is replaced by the slice color before any leader line is drawn.
        linePaint.setColor(Color.parseColor("#939393"));

        // Draws the title under each number in one fixed color for all slices.
        perPaint = new Paint();
        perPaint.setAntiAlias(true);
        perPaint.setStyle(Paint.Style.FILL);
        perPaint.setTextSize(textSize);
        perPaint.setColor(Color.parseColor("#939393"));

        criclePaint = new Paint();
        criclePaint.setAntiAlias(true);
        criclePaint.setStyle(Paint.Style.FILL);
        criclePaint.setColor(Color.parseColor("#ffffff"));
    }

    /**
     * Returns the clockwise angle from the 3 o'clock direction, the frame drawArc uses, with x
     * right and y up relative to the center. Each quadrant adds its base of 0, 90, 180 or 270 to
     * an arctangent of the magnitudes. Example: 10 px right and 10 px below the center gives x=10,
     * y=-10, hence 45°; straight above gives 270°.
     */
    protected double getangle(float absx, float absy, float x, float y) {
        double degrees = 0;
        if (x > 0 && y < 0) {
            degrees = Math.toDegrees(Math.atan((double) absy / absx));
        } else if (x <= 0 && y <= 0) {
            degrees = 90 + Math.toDegrees(Math.atan((double) absx / absy));
        } else if (x < 0 && y >= 0) {
            degrees = 180 + Math.toDegrees(Math.atan((double) absy / absx));
        } else {
            degrees = 270 + Math.toDegrees(Math.atan((double) absx / absy));
        }
        return degrees;
    }

    /**
     * Reports the first slice whose open interval (start, start + sweep) holds the angle. The 3°
     * visual gap counts as part of its slice, and an angle exactly on a boundary matches no slice.
     * Example: sweeps [90, 270] and angle 120: (0,90) misses, then (90,360) matches, so
     * onClick(1).
     */
    protected void itemClicke(double degrees) {
        float totaldegrees = 0;
        float total = (float) degrees;
        float mstart;
        float mend = 0;
        mstart = totaldegrees;
        // Empty before the first draw or with no values, so taps report nothing.
        if (arraydegrees == null || arraydegrees.isEmpty()) {
            return;
        }
        mend = mstart + arraydegrees.get(0);
        for (int i = 0; i < arraydegrees.size(); i++) {
            if (total > mstart && total < mend) {
                if (listener != null) listener.onClick(i);
                break;
            } else {
                mstart = mend;
                // 最后一块之后没有下一块
                if (i + 1 < arraydegrees.size()) {
                    mend = mstart + arraydegrees.get(i + 1);
                }
            }
        }

    }

    /*
   * (non-Javadoc)
   *
   * @see android.view.View#onDraw(android.graphics.Canvas)
   */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 需要去除padding值
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // Inner size without padding; the center, radius and clamping bounds below all derive from
        // it.
        viewWidth = getWidth() - paddingLeft - paddingRight;
        viewHeight = getHeight() - paddingBottom - paddingTop;

        // Geometry and paints follow the current size and density on each draw.
        initData();
        initPaint();
        // Fresh lists each draw, so touch handling always sees the latest layout.
        arraydegrees = new ArrayList<Float>();
        list_startX = new ArrayList<Float>();
        list_startY = new ArrayList<Float>();
        list_endX = new ArrayList<Float>();
        list_endY = new ArrayList<Float>();
        // 画饼图部分
        float lastDegree = 0;
        if (value != null && value.length > 0) {
            // This pass runs over color.length while the label pass runs over value.length and
            // also indexes color and title, so all three arrays are expected to have one entry per
            // slice.
            for (int i = 0; i < color.length; i++) {
                piePaint.setColor(color[i]);
                // Example: values {1, 3} give total 4, so sweeps of 90° and 270°.
                float degree = (value[i] / totalValue) * 360;
                arraydegrees.add(degree);
                if (value[i] > 0) {
                    // Slices wider than 3° are shortened by 3° to leave a visible gap after each slice.
                    canvas.drawArc(pieOval, lastDegree, degree > 3 ? degree - 3 : degree, true, piePaint);
                }
                // Angles start at 3 o'clock and run clockwise; a zero value adds a zero sweep and
                // no arc.
                lastDegree += degree;
            }
            // 画饼图中间的空心圆
            canvas.drawCircle(pieCenterX, pieCenterY, cricle, criclePaint);
            // Reset so the label pass walks the same slice angles as the arc pass.
            lastDegree = 0;
            for (int i = 0; i < value.length; i++) {
                linePaint.setColor(color[i]);
                float degree = (value[i] / totalValue) * 360;

                // Midpoint of the slice in radians; a first slice of 90° gives 45°, i.e. π/4.
                float pieDegree = (float) ((lastDegree + degree / 2) / 180 * Math.PI);
                // 第一条长线的x坐标，和y坐标
                float startLineX = pieCenterX + pieRadius * (float) Math.cos(pieDegree);
                float startLineY = pieCenterY + pieRadius * (float) Math.sin(pieDegree);
                // 拐点的位置坐标
                float dotPieLineX = pieCenterX + (pieRadius + (20) * density) * (float) Math.cos(pieDegree);
                // The elbow lies 20 dp beyond the rim on the same ray as the start point.
                float dotPieLineY = pieCenterY + (pieRadius + (20) * density) * (float) Math.sin(pieDegree);
                // Keeps stacked labels apart: if this elbow is within textSize vertically of the
                // previous label's bottom, it is pushed textSize below it on the lower half or
                // above it on the upper half. Example: textSize 24, previous bottom 300, new elbow
                // at 310 on the lower half moves to 324.
                if (list_endY.size() >= 1) {
                    if (Math.abs(list_endY.get(i - 1) - dotPieLineY) < textSize) {
                        if (startLineY > pieCenterY) {
                            dotPieLineY = list_endY.get(i - 1) + textSize;
                        } else {
                            dotPieLineY = list_endY.get(i - 1) - textSize;
                        }
                    }
                }

                // 拐点后头的点坐标
                float dotPieMorelineX = 0;
                float dotPieMorelineY = 0;
                // Zero-valued slices get no lines or text, but still record a label box so indices
                // stay aligned.
                if (value[i] > 0) {
                    canvas.drawLine(startLineX, startLineY, dotPieLineX, dotPieLineY, linePaint);
                }
                // 判断在那个坐标系里
                if (startLineX > pieCenterX) {
                    dotPieMorelineX = dotPieLineX + moreLine;
                    dotPieMorelineY = dotPieLineY;
                    if (value[i] > 0) {
                        canvas.drawLine(dotPieLineX, dotPieLineY, dotPieMorelineX,
                                dotPieMorelineY, linePaint);
                    }
                    dotPieMorelineX = dotPieLineX + moreLine;
                } else {
                    dotPieMorelineX = dotPieLineX - moreLine;
                    dotPieMorelineY = dotPieLineY;
                    if (value[i] > 0) {
                        canvas.drawLine(dotPieLineX, dotPieLineY, dotPieMorelineX,
                                dotPieMorelineY, linePaint);
                    }
                    dotPieMorelineX = dotPieLineX - moreLine;
                }

                // 画文字
                String per_value = title[i];
                String per_n = "" + value[i];
                float text_n_w = textPaint.measureText(per_n);
                float text_n_x;
                float text_n_y;

                // Right-side text starts at the line end and left-side text ends there, then is
                // clamped to the view. Example: viewWidth 500, line end 480, text width 40 gives x
                // = 460.
                if (startLineX > pieCenterX) {
                    if (dotPieMorelineX + text_n_w > viewWidth) {
                        text_n_x = viewWidth - text_n_w;
                        text_n_y = dotPieMorelineY;
                    } else {
                        text_n_x = dotPieMorelineX;
                        text_n_y = dotPieMorelineY;
                    }

                } else {
                    if (dotPieMorelineX - text_n_w < 0) {
                        text_n_x = 0;
                        text_n_y = dotPieMorelineY;
                    } else {
                        text_n_x = dotPieMorelineX - text_n_w;
                        text_n_y = dotPieMorelineY;
                    }
                }
                // Lower labels keep their baseline within viewHeight; upper labels keep at least
                // one text height above the baseline so the text stays visible.
                if (startLineY > pieCenterY) {
                    if (text_n_y > viewHeight) {
                        text_n_y = viewHeight;
                    }

                } else {
                    if (text_n_y - textPaint.getTextSize() < 0) {
                        text_n_y = textPaint.getTextSize();
                    }
                }
                textPaint.setColor(color[i]);
                if (value[i] > 0) {
                    canvas.drawText(per_n, text_n_x, text_n_y, textPaint);
                    // Title baseline sits 11 dp below the number, at the same x.
                    canvas.drawText(per_value, text_n_x, 11 * density + text_n_y, perPaint);
                }
                // 获取textView的坐标点
                float startX, startY, endX, endY;
                // Hit box spans the number's width, from its top minus 5 dp to its baseline plus 5
                // dp; for a zero value the width is 0, so onTouchEvent's width test skips it.
                startX = text_n_x;

                startY = (text_n_y - textPaint.getTextSize() - ((5) * density));
                if (value[i] == 0) {
                    endX = startX;
                } else {
                    endX = text_n_x + text_n_w;
                }

                endY = text_n_y + (5) * density;
                list_startX.add(startX);
                list_startY.add(startY);
                list_endX.add(endX);
                list_endY.add(endY);
                lastDegree += degree;
            }

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double pointer = 0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, event.getX() + "  event.getX()");
                Log.i(TAG, event.getY() + "  event.getY()");
                // The center offsets are taken on press and reused on release for the ring-band
                // test and angle.
                downx = event.getX();
                downy = event.getY();
                absx = Math.abs((downx) - (pieCenterX));
                absy = Math.abs((downy) - (pieCenterY));
                coordinatex = (downx) - (pieCenterX);
                coordinatey = (pieCenterY) - (downy);
                // Presses outside the padded area, or before any draw has filled the lists, skip
                // the label test.
                if (event.getY() < 0 || event.getY() > viewHeight || event.getX() < 0
                        || event.getX() > viewWidth || list_startX == null
                        || list_startY == null || list_endX == null || list_endY == null) {
                    break;
                }
                // The first label box holding the press reports its index immediately; boxes under
                // 1 px wide are skipped.
                for (int i = 0; i < list_startX.size(); i++) {
                    if (Math.abs(list_startX.get(i) - list_endX.get(i)) > 1) {
                        if (event.getX() >= list_startX.get(i) &&
                                event.getX() <= list_endX.get(i)
                                && event.getY() >= list_startY.get(i)
                                && event.getY() <= list_endY.get(i)) {
                            if (listener != null) {
                                listener.onClick(i);
                            }
                            break;
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                upx = event.getX();
                upy = event.getY();

                // A tap means the finger moved less than 5 px (squared distance under 25).
                boolean click = ((upx - downx) * (upx - downx) + (upy - downy) * (upy - downy)) < 25;
                float distance = (absx) * (absx) + (absy) * (absy);
                // The press point must lie within the ring band, between the hole radius and the
                // pie radius. Example: pieRadius 100 and hole 50 accept a press 70 px from the
                // center.
                if (distance <= (pieRadius * pieRadius) &&
                        (distance >= (cricle * cricle))) {
                    if (click) {
                        pointer = getangle(absx, absy, coordinatex, coordinatey);
                    } else {
                        return true;
                    }
                    itemClicke(pointer);
                } else {
                    return true;
                }
                break;
        }
        // Every path returns true, so the view keeps getting the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    /**
     * 设置数据集合
     */
    public void setData(int[] color, String[] title, int[] value) {
        this.color = color;
        this.title = title;
        this.value = value;
        totalValue = 0;
        // Values are summed into a float; an empty array leaves the total at 0.
        for (int data : value) {
            totalValue = (float) ((double) data + totalValue);
        }
        // postInvalidate schedules the redraw, which rebuilds sweeps and label boxes from the new
        // data.
        postInvalidate();
    }

    /**
     * 设置监听类
     */
    public void setOnPieItemClickListener(OnPieItemClickListener listener) {
        this.listener = listener;
    }

}

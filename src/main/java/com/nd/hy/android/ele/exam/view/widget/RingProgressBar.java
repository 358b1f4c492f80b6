/*
 * A RelativeLayout that draws a progress ring behind centered text views and animates the ring
 * toward a target percentage. The constructor copies styled attributes into fields and then builds
 * the child views from them. setProgress and setPerCent only set targetPercent. A posted runnable
 * then moves currentPercent toward that target every 30 ms, refreshes the percent text and
 * invalidates, so onDraw repaints a full background circle plus a foreground arc sized by
 * currentPercent.
 */
package com.nd.hy.android.ele.exam.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.ele.exam.R;

import java.math.BigDecimal;

/**
 * 圆环
 *
 */
public class RingProgressBar extends RelativeLayout {

    /**
     * Value actually drawn; progressRunnable steps it toward targetPercent and drawRing turns it
     * into degrees.
     */
    private int currentPercent;   // 当前绘制的百分比
    /**
     * Set by setPerCent and not clamped here, so it reaches the sweep angle as given.
     */
    private int targetPercent;    // 最终的百分比
    private TextView perTextView; // 百分比显示
    private TextView currentValueView;
    private TextView percentLabelView;
    private TextView totalValueView;
    private TextView totalLabelView;
    /**
     * Passed to setTextSize(float), which Android reads as scaled pixels, unlike perTextSize,
     * which is applied in raw pixels.
     */
    private float valueTextSize = 37;
    private float labelTextSize = 11;

    private Paint paint;
    /**
     * True from the moment progressRunnable is posted until it reaches the target; stops
     * setPerCent from posting a second copy.
     */
    private boolean animating; // 是否在动画中

    private int foregroundColor; // 前景色
    private int backgroundColor; // 背景颜色
    private float strokeWidth; // 线宽
    /**
     * setTypedArray overwrites this with the attribute value, whose default is true.
     */
    private boolean showPercent = false; // 中间部分百分比样式(true:文本百分比/false:前后进度百分比)
    private boolean onlyShowCurrentProgress = false; // 只显示当前进度,不显示总进度,默认显示

    private String percentLabel;
    private String percentTotalLabel;

    private float perTextSize; // 显示去掉百分号的文本大小
    private int perTextColor;

    private LinearLayout percentLayout;
    private LinearLayout currentLayout;

    // 百分比文字是否随动画过渡显示
    private boolean txtAnimEnabled;


    public RingProgressBar(Context context) {
        this(context, null, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setTypedArray must run before initView because the child views take their text size, color
     * and labels from the fields it fills.
     */
    public RingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default; without this the ring would never be painted.
        setWillNotDraw(false);
        final TypedArray types = context.obtainStyledAttributes(attrs,
                R.styleable.RingProgressBar);
        setTypedArray(types);
        initView(context);
    }

    protected void initView(Context context) {
        // This one params object is shared by percentLayout and currentLayout, centering both in
        // this view.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        percentLayout = new LinearLayout(context);
        percentLayout.setLayoutParams(layoutParams);
        percentLayout.setOrientation(LinearLayout.VERTICAL);

        // 百分比控件
        perTextView = new TextView(context);
        perTextView.setLayoutParams(getDefaultLayoutParams());
        // getDimension already returned pixels, so the unit must be PX to avoid scaling the size a
        // second time.
        perTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, perTextSize);
        perTextView.setTextColor(perTextColor);
        percentLayout.addView(perTextView);
        addView(percentLayout);

        currentLayout = new LinearLayout(context);
        currentLayout.setLayoutParams(layoutParams);
        currentLayout.setOrientation(LinearLayout.VERTICAL);

        currentValueView = new TextView(context);
        currentValueView.setTextSize(valueTextSize);
        currentValueView.setTextColor(getResources().getColor(android.R.color.white));
        currentValueView.setLayoutParams(getDefaultLayoutParams());
        currentLayout.addView(currentValueView);
        percentLabelView = new TextView(context);
        percentLabelView.setText(percentLabel);
        percentLabelView.setTextSize(labelTextSize);
        percentLabelView.setTextColor(getResources().getColor(android.R.color.white));
        percentLabelView.setLayoutParams(getDefaultLayoutParams());
        currentLayout.addView(percentLabelView);
        totalValueView = new TextView(context);
        totalValueView.setTextSize(valueTextSize);
        totalValueView.setTextColor(getResources().getColor(android.R.color.white));
        totalValueView.setLayoutParams(getDefaultLayoutParams());
        currentLayout.addView(totalValueView);
        totalLabelView = new TextView(context);
        totalLabelView.setText(percentTotalLabel);
        totalLabelView.setTextSize(labelTextSize);
        totalLabelView.setTextColor(getResources().getColor(android.R.color.white));
        totalLabelView.setLayoutParams(getDefaultLayoutParams());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        addView(totalLabelView, params);

    }

    /**
     * Each getter returns its given default when the attribute is absent; the stroke default is
     * 5dp converted to pixels for the current display.
     */
    private void setTypedArray(final TypedArray types) {
        // 检查前景色变化
        foregroundColor = types.getColor(
                R.styleable.RingProgressBar_rpb_fgColor,
                0xFFFFB819);
        // 检查背后颜色
        backgroundColor = types.getColor(
                R.styleable.RingProgressBar_rpb_bgColor,
                0x4DD9D9D9);
        // 圆圈显示线宽
        strokeWidth = types.getDimension(
                R.styleable.RingProgressBar_rpb_strokeWidth, TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 5.0f, getResources().getDisplayMetrics()));
        // 中间部分百分比样式
        showPercent = types.getBoolean(
                R.styleable.RingProgressBar_rpb_showPercent,
                true);

        // 百分比圆环中间显示文字控件文字大小
        perTextSize = types.getDimension(
                R.styleable.RingProgressBar_rpb_perTextSize,
                10f);

        // 百分比圆环中间显示文字控件文字颜色
        perTextColor = types.getColor(
                R.styleable.RingProgressBar_rpb_perTextColor,
                foregroundColor);
        // TypedArray.getString gives null for an unset attribute, and that null becomes the label
        // text.
        percentLabel = types.getString(R.styleable.RingProgressBar_rpb_percent_label);
        percentTotalLabel = types.getString(R.styleable.RingProgressBar_rpb_percent_total_label);

        // 过渡显示文字
        txtAnimEnabled = types.getBoolean(R.styleable.RingProgressBar_rpb_showTxtAnim, true);
        // Runs before initView creates perTextView, but it only posts progressRunnable, so
        // setPerText executes later, once the view exists.
        setPerCent(types.getInteger(R.styleable.RingProgressBar_rpb_per, 0));
        // 资源回收
        types.recycle();
    }


    /**
     * Builds a fresh instance per call so each child owns its own params.
     */
    private LinearLayout.LayoutParams getDefaultLayoutParams () {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
        percentLayout.setVisibility(showPercent ? VISIBLE : GONE);
        currentLayout.setVisibility(!showPercent ? VISIBLE : GONE);
    }

    public void setOnlyShowCurrentProgress(boolean onlyShowCurrentProgress) {
        this.onlyShowCurrentProgress = onlyShowCurrentProgress;
        totalValueView.setVisibility(onlyShowCurrentProgress ? GONE : VISIBLE);
        totalLabelView.setVisibility(!onlyShowCurrentProgress ? VISIBLE : GONE);
    }

    public boolean isOnlyShowCurrentProgress() {
        return onlyShowCurrentProgress;
    }

    public boolean isShowPercent() {
        return showPercent;
    }

    /**
     * 设置百分比显示文本
     *
     * @param per
     */
    private void setPerText(int per) {
        // With showPercent false the percent text is left as it was.
        if (showPercent) {
            String text = per + "%";
            Spannable spannable = new Spannable.Factory().newSpannable(text);
            // The span ends before the last character, so the digits are doubled in size and the
            // trailing "%" keeps the base size; for "37%" it covers "37".
            spannable.setSpan(new RelativeSizeSpan(2.0f), 0, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            perTextView.setText(spannable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Created lazily on the first draw and reused on every later frame.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setFilterBitmap(true);
        }


        // Children of a ViewGroup are drawn after onDraw, so the text ends up on top of the ring.
        drawRing(canvas, paint);//画圆圈
        super.onDraw(canvas);
    }

    /**
     * 画圆圈
     *
     * @param canvas
     * @param paint
     */
    private void drawRing(Canvas canvas, Paint paint) {
        // Integer math with multiplication first: 37 gives 37*360/100 = 133 degrees.
        int degree = currentPercent * 360 / 100;     //按进度比例显示圆圈

        int strokePx = (int) strokeWidth;

        // 计算圆弧所在矩形
        final RectF oval = new RectF(strokePx, strokePx, getWidth() - strokePx,
                getHeight() - strokePx);
        paint.setStrokeWidth(strokePx);
        paint.setColor(backgroundColor); // 绘制背景颜色圈弧
        // Start angle -90 is the top of the circle; positive sweeps run clockwise.
        drawRingArc(oval, -90, 360, strokePx >> 1, canvas, paint);

        // 按照前景色绘制进度圈弧
        paint.setColor(foregroundColor);
        // Drawn after the background from the same start so the progress arc covers it.
        drawRingArc(oval, -90, degree, strokePx >> 1, canvas, paint);
    }

    private void drawRingArc(RectF oval, float start, float sweep, int strokePx,
                             Canvas canvas, Paint paint) {
        // 画圆弧
        canvas.drawArc(oval, start, sweep, false, paint);
    }

    /**
     * Each step moves by one eighth of the remaining gap plus one, so steps shrink near the end;
     * from 0 toward 100: +13 to 13, then (87>>3)+1 = 11 to 24, and so on.
     */
    private final Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            //当前比目标小
            if (currentPercent < targetPercent) {
                currentPercent += (((targetPercent - currentPercent) >> 3) + 1);
                if (currentPercent > targetPercent) {
                    currentPercent = targetPercent;
                }
            } else if (currentPercent > targetPercent) {
                currentPercent -= (((currentPercent - targetPercent) >> 3) + 1);
                if (currentPercent < targetPercent) {
                    currentPercent = targetPercent;
                }
            }

            // With txtAnimEnabled false the text jumps straight to the target while the ring still
            // animates.
            setPerText(txtAnimEnabled ? currentPercent : targetPercent);
            invalidate();

            // Reposts itself until equal; a target changed mid-animation is picked up on the next
            // frame.
            if (currentPercent != targetPercent) {
                int postFrameMs = 30;
                postDelayed(this, postFrameMs);
            } else {
                // Clearing the flag lets the next setPerCent post a fresh run.
                animating = false;
            }
        }
    };

    /**
     * Even when the target equals currentPercent, one run is posted, which refreshes the text and
     * redraws before clearing animating.
     */
    public void setPerCent(int i) {
        this.targetPercent = i;
        // If an animation is already running, the posted runnable will pick up the new target
        // itself.
        if (!animating) {
            animating = true;
            post(progressRunnable);
        }
    }

    public void setProgress(final float current, final float total) {
        // Value texts update immediately; only the ring and the percent text animate.
        currentValueView.setText(getFloatDec(current));
        totalValueView.setText(getFloatDec(total));
        // Truncates, so 3 of 8 gives 37. A total of 0 gives 0.
        int percent = total == 0 ? 0 : (int) (current * 100 / total);
        setPerCent(percent);

    }

    /**
     * 将float转换为带两位小数的字符串显示形式
     * @param number 目标浮点数
     * @return 如果小数点后两位不全为0,则显示为两位小数点,如果两位小数全为0,则显示为整数
     */
    public static String getFloatDec(float number) {
        // A BigDecimal built from a float holds that float's exact binary value, so halves that
        // are not exactly representable may not round upward.
        BigDecimal decimal = new BigDecimal(number);
        float value = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        // The cast binds before the multiply: (int) value * 100 keeps only the whole part, while
        // (int)(100f * value) keeps two decimals; 3.5 gives 300 vs 350 and returns "3.5", 4.0
        // gives 400 vs 400 and returns "4".
        if ((int) value * 100 == (int) (100.0f * value)) { // 小数点后两位全为0
            return String.valueOf((int) value);
        } else {
            // String.valueOf(float) prints the shortest form, so 3.50 shows as "3.5".
            return String.valueOf(value);
        }
    }


    /**
     * resId must name a dimension resource; getDimension yields pixels, hence the PX unit.
     */
    public void setPerCentTextSize(int resId) {
        perTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resId));
    }

}

/*
 * Draws a circular progress ring behind centered text inside a RelativeLayout. A target percent is
 * set through setPerCent or the two-value setProgress. A posted runnable then moves
 * displayedPerCent toward it every 30 ms and invalidates each step, so onDraw redraws a grey full
 * circle with a coloured arc over it. Two child column layouts share the center: one shows a large
 * percent text with an explanation line, and the other shows value/label pairs; showPercent
 * decides which is visible. XML attributes are read before the child views are built, because
 * building them uses the sizes and labels read from those attributes.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.elearning.R;

import java.math.BigDecimal;

public class NewRingProgressBar extends RelativeLayout {

    /**
     * Created lazily in onDraw and reused for every later frame.
     */
    private Paint paint;

    // attrs
    /** 进度显示颜色 */
    private int fgColor;

    /** 背景线颜色 */
    private int bgColor;

    /** 当前进度值(Integer) */
    private int perCent;

    /** 当前进度值(Integer, used for animator) */
    private int displayedPerCent;

    /** 线宽 */
    private float strokeWidth;

    /** 默认字体大小 */
    private float perTextSize;

    /** 字体颜色 */
    private int perTextColor;

    /** 默认显示的文本 */
    private TextView perTextView;

    /** 是否显示百分比 */
    private boolean showPercent = true;

    /**
     * Text sizes for the value and label views of the non-percent layout.
     */
    private float nopercentValueTextSize;
    private float nopercentLabelTextSize;

    private boolean showTxtAnim;

    /**
     * Caption shown under the current value in the non-percent layout.
     */
    private String percentLabel;

    /**
     * When true, the total value and total label views are hidden so only the current value shows.
     */
    private boolean onlyShowCurrentProgress = true;

    private String percentTotalLabel;

    private String percentExplainLabel;

    private float percentExplainLabelSize;
    // attrs -- end --

    private TextView percentExplainView;

    /**
     * Exactly one of these two layouts is visible at a time, chosen by showPercent.
     */
    private LinearLayout percentLayout;
    private LinearLayout nopercentLayout;

    /** label */
    private TextView percentLabelView;
    private TextView valueView;
    private TextView totalLabelView;
    private TextView totalValueView;

    /**
     * True while progressRunnable is queued or running, so setPerCent does not post a second copy.
     */
    private boolean animating;

    /**
     * Each frame moves one eighth of the remaining gap plus one, so every step is at least 1 and
     * the loop always ends. For example, going from 0 to 100 gives steps of 13, then 11, and so
     * on, slowing near the target. Because perCent is read on each run, a new target set
     * mid-animation is picked up without reposting.
     */
    private final Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            if (displayedPerCent < perCent) {
                displayedPerCent += ((perCent - displayedPerCent) >> 3) + 1;
                // Clamps so the step never overshoots the target.
                if (displayedPerCent > perCent) {
                    displayedPerCent = perCent;
                }
            } else if (displayedPerCent > perCent) {
                displayedPerCent -= ((displayedPerCent - perCent) >> 3) + 1;
                if (displayedPerCent < perCent) {
                    displayedPerCent = perCent;
                }
            }
            invalidate();
            if (displayedPerCent != perCent) {
                postDelayed(this, 30 /* POST_FRAME_MS */);
            } else {
                animating = false;
            }
        }
    };

    /**
     * Attributes must be read before initView, which uses the text sizes, labels and showPercent
     * flag they set.
     */
    public NewRingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default; without this the ring would never be drawn.
        setWillNotDraw(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RingProgressBar);
        setTypedArray(typedArray);
        initView(context);
    }

    public NewRingProgressBar(Context context) {
        // Passes a null AttributeSet, so every attribute falls back to its default in
        // setTypedArray.
        this(context, null);
    }

    public NewRingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void initView(Context context) {

        // One centered LayoutParams object is given to both column layouts so they overlap in the
        // middle of the ring.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);

        percentLayout = new LinearLayout(context);
        percentLayout.setLayoutParams(lp);
        percentLayout.setOrientation(LinearLayout.VERTICAL);

        perTextView = new TextView(context);
        perTextView.setLayoutParams(getDefaultLayoutParams());
        // perTextSize comes from getDimension and is already in pixels, hence the PX unit here.
        perTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, perTextSize);
        perTextView.setTextColor(getResources().getColor(R.color.white_primary_B2));

        perTextView.setShadowLayer(8, 0, 6, 0x0f000000);// 设置阴影

        percentLayout.addView(perTextView);
        // Placeholder shown until a caller sets the text.
        perTextView.setText("-/-");

        percentExplainView = new TextView(context);
        percentExplainView.setText(percentExplainLabel);
        percentExplainView.setTextSize(percentExplainLabelSize);
        percentExplainView.setTextColor(getResources().getColor(android.R.color.white));
        percentExplainView.setLayoutParams(getDefaultLayoutParams());
        percentLayout.addView(percentExplainView);

        addView(percentLayout);

        nopercentLayout = new LinearLayout(context);
        nopercentLayout.setLayoutParams(lp);
        nopercentLayout.setOrientation(LinearLayout.VERTICAL);

        valueView = new TextView(context);
        valueView.setTextSize(nopercentValueTextSize);
        valueView.setTextColor(getResources().getColor(android.R.color.white));
        valueView.setLayoutParams(getDefaultLayoutParams());
        nopercentLayout.addView(valueView);

        percentLabelView = new TextView(context);
        percentLabelView.setText(percentLabel);
        percentLabelView.setTextSize(nopercentLabelTextSize);
        percentLabelView.setTextColor(getResources().getColor(android.R.color.white));
        percentLabelView.setLayoutParams(getDefaultLayoutParams());

        nopercentLayout.addView(percentLabelView);

        totalValueView = new TextView(context);
        totalValueView.setTextSize(nopercentValueTextSize);
        totalValueView.setTextColor(getResources().getColor(android.R.color.white));
        totalValueView.setLayoutParams(getDefaultLayoutParams());
        nopercentLayout.addView(totalValueView);

        totalLabelView = new TextView(context);
        totalLabelView.setText(percentTotalLabel);
        totalLabelView.setTextSize(nopercentLabelTextSize);
        totalLabelView.setTextColor(getResources().getColor(android.R.color.white));
        totalLabelView.setLayoutParams(getDefaultLayoutParams());
        nopercentLayout.addView(totalLabelView);

        addView(nopercentLayout);

        // Applies the visibility flags read from attributes; the setters below repeat this logic
        // at runtime.
        percentLayout.setVisibility(showPercent ? VISIBLE : GONE);
        nopercentLayout.setVisibility(showPercent ? GONE : VISIBLE);

        totalValueView.setVisibility(onlyShowCurrentProgress ? GONE : VISIBLE);
        totalLabelView.setVisibility(onlyShowCurrentProgress ? GONE : VISIBLE);

    }

    private void setTypedArray(TypedArray types) {
        fgColor = types.getColor(R.styleable.RingProgressBar_rpb_fgColor, 0xFF3598DB);
        bgColor = types.getColor(R.styleable.RingProgressBar_rpb_bgColor, 0xFFD9D9D9);
        // The default is a 6 dp stroke converted to pixels.
        strokeWidth = types.getDimension(R.styleable.RingProgressBar_rpb_strokeWidth,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));// dp
        showPercent = types.getBoolean(R.styleable.RingProgressBar_rpb_showPercent, true);// 默认需要显示百分比

        perTextSize = types.getDimension(R.styleable.RingProgressBar_rpb_perTextSize,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 35, getResources().getDisplayMetrics()));// sp
        nopercentValueTextSize = types.getDimension(R.styleable.RingProgressBar_rpb_nopercent_valueTextSize, 35);// sp
        nopercentLabelTextSize = types.getDimension(R.styleable.RingProgressBar_rpb_nopercent_labelTextSize, 11);// sp
        perTextColor = types.getColor(R.styleable.RingProgressBar_rpb_perTextColor, fgColor);

        percentLabel = types.getString(R.styleable.RingProgressBar_rpb_percent_label);
        percentTotalLabel = types.getString(R.styleable.RingProgressBar_rpb_percent_total_label);
        
        showTxtAnim = types.getBoolean(R.styleable.RingProgressBar_rpb_showTxtAnim, true);
        
        percentExplainLabel = types.getString(R.styleable.RingProgressBar_rpb_percent_explain_label);
        percentExplainLabelSize = types.getDimension(R.styleable.RingProgressBar_rpb_percent_explain_labelSize, 12);// sp

        // Seeds the target percent from XML, which also starts the animation runnable.
        setPerCent(types.getInteger(R.styleable.RingProgressBar_rpb_per, 0));

        // The TypedArray must not be used after recycle.
        types.recycle();
    }

    private LinearLayout.LayoutParams getDefaultLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    /**
     * Switches which of the two center layouts is visible; the ring itself is unaffected.
     */
    public void setShowPercent(boolean showPer) {
        this.showPercent = showPer;
        percentLayout.setVisibility(this.showPercent ? VISIBLE : GONE);
        nopercentLayout.setVisibility(this.showPercent ? GONE : VISIBLE);
    }

    /**
     * Only toggles visibility of the total views; their text is set by setProgress.
     */
    public void setOnlyShowCurrentProgress(boolean showJsut) {
        this.onlyShowCurrentProgress = showJsut;
        totalValueView.setVisibility(onlyShowCurrentProgress ? GONE : VISIBLE);
        totalLabelView.setVisibility(onlyShowCurrentProgress ? GONE : VISIBLE);
    }

    public boolean isOnlyShowCurrentProgress() {
        return onlyShowCurrentProgress;
    }

    public boolean isShowPercent() {
        return showPercent;
    }

    /**
     * Builds text such as "42%" and doubles the size of every character except the final percent
     * sign, so the digits "42" appear larger.
     */
    private void setPerText(int progress) {
        String perText = "%";
        perText = progress + perText;
        Spannable spannable = new Spannable.Factory().newSpannable(perText);
        spannable.setSpan(new RelativeSizeSpan(2f), 0, perText.length() - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        perTextView.setText(spannable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint is a stroke style, so arcs are drawn as outlines of width stroke.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setFilterBitmap(true);
        }
        // The ring is drawn here, and the child text views are drawn after onDraw, so the text
        // sits on top.
        drawRing(canvas, paint);
        super.onDraw(canvas);
    }

    private void drawRing(Canvas canvas, Paint paint) {
        // Integer arithmetic runs before the float conversion, so 33 percent gives 11880 / 100 =
        // 118 degrees.
        float angle = displayedPerCent * 360 / 100;// need to show
        int stroke = Math.round(strokeWidth);
        // The rectangle is inset by the full stroke on each side so the stroke, centered on the
        // arc path, stays inside the view.
        RectF rectF = new RectF(stroke, stroke, this.getWidth() - stroke, getHeight() - stroke);

        paint.setStrokeWidth(stroke);
        paint.setColor(bgColor);
        // Starting at -90 degrees puts the arc's start at the top; the background covers the full
        // circle.
        drawArcRect(rectF, -90, 360, stroke >> 1, canvas, paint);

        paint.setColor(fgColor);
        paint.setShadowLayer(8, 0, 6, 0x0f000000);// 设置阴影
        // The foreground arc sweeps clockwise from the top by the progress angle.
        drawArcRect(rectF, -90, angle, stroke >> 1, canvas, paint);
    }

    private void drawArcRect(RectF rectF, float startAngle, float sweepAngle, int stroke,
            Canvas canvas, Paint paint) {
        // Passing false for useCenter draws an open arc with no lines to the center.
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);
    }

    /**
     * @param perCent
     *            当前比例
     */
    public void setPerCent(int perCent) {
        // Always stores the new target; only the first call while idle posts the runnable.
        this.perCent = perCent;
        if (!animating) {
            animating = true;
            post(progressRunnable);
        }
    }

    public void setProgress(float currentProgress, float totalProgress) {
        valueView.setText(getFloatDec(currentProgress));
        totalValueView.setText(getFloatDec(totalProgress));
        // For example, 3 of 4 gives 75. If totalProgress is 0, the ring shows 0.
        setPerCent(totalProgress == 0 ? 0 : (int) (currentProgress * 100 / totalProgress));
    }

    /**
     * Updates the value texts and replaces the percent text with the caller's content, but leaves
     * the ring's percent unchanged.
     */
    public void setProgress(float currentProgress, float totalProgress, String content) {
        valueView.setText(getFloatDec(currentProgress));
        totalValueView.setText(getFloatDec(totalProgress));
        perTextView.setText(content);
    }

    /**
     * Same as the String overload, but keeps any spans in the caller's styled text.
     */
    public void setProgress(float currentProgress, float totalProgress, Spanned content) {
        valueView.setText(getFloatDec(currentProgress));
        totalValueView.setText(getFloatDec(totalProgress));
        perTextView.setText(content);
    }

    /**
     * 支持2位小数
     */
    public static String getFloatDec(float data) {
        // BigDecimal rounds half-up to two decimals. For example, 3.14159f becomes 3.14 and is
        // returned as "3.14", while 7.0f becomes "7" with no decimal part.
        BigDecimal bigDecimal = new BigDecimal(data);
        float value = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        if (isWholeNumber(value)) {
            return String.valueOf((int) value);
        }
        return String.valueOf(value);
    }

    private static boolean isWholeNumber(float data) {
        // Compares the truncated integer scaled by 100 with the value scaled by 100 and then
        // truncated. For 2.5 that is 200 against 250, so it returns false; for 3.0 it is 300
        // against 300, so it returns true.
        return (int) data * 100 == (int) (data * 100);
    }

}

/*
 * Draws a circular progress ring with centered text and animates the ring toward each new
 * percentage. The constructor reads styled attributes, which also queues the first animation, and
 * then builds two centered text layouts. One layout shows the percentage; the other shows the
 * current value and, optionally, the total, each with a label. setPerCent() sets a target and
 * starts a runnable that moves currentPercent toward it every 30 ms, updating the text and
 * redrawing each time. onDraw() paints a full background circle and a foreground arc for
 * currentPercent beneath the child views, and setProgress() fills the value texts.
 */
package com.nd.hy.android.platform.course.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.platform.course.R;

import java.math.BigDecimal;

public class DownloadProgressBar extends RelativeLayout {

    /**
     * Ring background color used when pltdpb_bgColor is not set; the next constant is the
     * foreground default.
     */
    private final static int DEFUALT_ARCBG_COLOR = 0xFFD9D9D9;
    private final static int DEFUALT_ARCFG_COLOR = 0xFF3598DB;

    /**
     * Delay between animation frames, in milliseconds.
     */
    private final static int POST_FRAME_MS = 30;

    private int fgColor;
    private int     bgColor;
    private float   strokeWidth;
    /**
     * Chooses between the percent layout and the value/label layout; the attribute read in
     * setTypedArray replaces this default.
     */
    private boolean showPercent        = true;

    private Paint paint;
    /**
     * Percentage currently drawn; it moves toward targetPercent one animation step at a time.
     */
    private int   currentPercent;
    private int targetPercent;
    private LinearLayout percentLayout;
    private LinearLayout noPercentLayout;
    private TextView     perTextView;
    private TextView     explainLabelView;
    private TextView     labelView;
    private TextView     valueView;
    private TextView     totalValueView;
    private TextView     totalLabelView;
    private int          perTextColor;
    private String       percentLabel;
    private String       percentTotalLabel;
    private boolean      showTxtAnim;
    private String       explainLabel;
    private float        perTextSize;
    private float        valueTextSize;
    private float        labelTextSize;
    private float        explainLabelSize;
    /**
     * When true, the total value and its label are hidden, and only the current value shows.
     */
    private boolean      onlyShowCurrentProgress = true;

    public DownloadProgressBar(Context context) {
        this(context, null, 0);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A ViewGroup skips onDraw by default; without this call, the ring would never be drawn.
        setWillNotDraw(false);
        // init value
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.DownloadProgressBar);
        // Must run before initView, which reads the sizes, colors and labels set here.
        setTypedArray(t);
        initView(context);
    }

    protected void initView(Context context) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These params are shared by both layouts, so each is centered in this view.
        lp.addRule(CENTER_IN_PARENT);
        percentLayout = new LinearLayout(context);
        percentLayout.setLayoutParams(lp);
        percentLayout.setOrientation(LinearLayout.VERTICAL);
        perTextView = new TextView(context);
        LinearLayout.LayoutParams params = getDefaultLayoutParams();
        // Raw pixels, not converted from dp.
        params.topMargin = 16;
        perTextView.setLayoutParams(params);
        perTextView.setTextSize(perTextSize);
        perTextView.setTextColor(perTextColor);
        perTextView.setShadowLayer(8f, 0, 6f, 0x0f000000);
        percentLayout.addView(perTextView);
        // Placeholder until the first animation frame writes a percentage.
        perTextView.setText("-/-");
        
        explainLabelView = new TextView(context);
        explainLabelView.setText(explainLabel);
        explainLabelView.setTextSize(explainLabelSize);
        explainLabelView.setTextColor(getResources().getColor(android.R.color.white));
        explainLabelView.setLayoutParams(getDefaultLayoutParams());
        percentLayout.addView(explainLabelView);
        addView(percentLayout);

        noPercentLayout = new LinearLayout(context);
        noPercentLayout.setLayoutParams(lp);
        noPercentLayout.setOrientation(LinearLayout.VERTICAL);
        valueView = new TextView(context);
        valueView.setTextSize(valueTextSize);
        valueView.setTextColor(getResources().getColor(android.R.color.white));
        valueView.setLayoutParams(getDefaultLayoutParams());
        noPercentLayout.addView(valueView);
        labelView = new TextView(context);
        labelView.setText(percentLabel);
        labelView.setTextSize(labelTextSize);
        labelView.setTextColor(getResources().getColor(android.R.color.white));
        labelView.setLayoutParams(getDefaultLayoutParams());
        noPercentLayout.addView(labelView);
        totalValueView = new TextView(context);
        totalValueView.setTextSize(valueTextSize);
        totalValueView.setTextColor(getResources().getColor(android.R.color.white));
        totalValueView.setLayoutParams(getDefaultLayoutParams());
        noPercentLayout.addView(totalValueView);
        totalLabelView = new TextView(context);
        totalLabelView.setText(percentTotalLabel);
        totalLabelView.setTextSize(labelTextSize);
        totalLabelView.setTextColor(getResources().getColor(android.R.color.white));
        totalLabelView.setLayoutParams(getDefaultLayoutParams());
        noPercentLayout.addView(totalLabelView);
        addView(noPercentLayout);

        // Only one of the two layouts is visible at a time.
        percentLayout.setVisibility(showPercent ? VISIBLE : GONE);
        noPercentLayout.setVisibility(showPercent ? GONE : VISIBLE);

        totalValueView.setVisibility(onlyShowCurrentProgress ? GONE : VISIBLE);
        totalLabelView.setVisibility(onlyShowCurrentProgress ? GONE : VISIBLE);
    }

    private void setTypedArray(TypedArray t) {
        fgColor = t.getColor(R.styleable.DownloadProgressBar_pltdpb_fgColor, DEFUALT_ARCFG_COLOR);
        bgColor = t.getColor(R.styleable.DownloadProgressBar_pltdpb_bgColor, DEFUALT_ARCBG_COLOR);
        // The default of 6 is later passed through dpToPx in drawProgress.
        strokeWidth = t.getDimension(R.styleable.DownloadProgressBar_pltdpb_strokeWidth, 6);
        showPercent = t.getBoolean(R.styleable.DownloadProgressBar_pltdpb_showPercent, true);
        perTextSize = t.getDimension(R.styleable.DownloadProgressBar_pltdpb_perTextSize, 10);
        valueTextSize = t.getDimension(R.styleable.DownloadProgressBar_pltdpb_nopercent_valueTextSize, 35);
        labelTextSize = t.getDimension(R.styleable.DownloadProgressBar_pltdpb_nopercent_labelTextSize, 11);
        // The percent text color falls back to the foreground color read above, so this line must
        // stay after that read.
        perTextColor = t.getColor(R.styleable.DownloadProgressBar_pltdpb_perTextColor, fgColor);

        percentLabel = t.getString(R.styleable.DownloadProgressBar_pltdpb_percent_label);
        percentTotalLabel = t.getString(R.styleable.DownloadProgressBar_pltdpb_percent_total_label);

        showTxtAnim = t.getBoolean(R.styleable.DownloadProgressBar_pltdpb_showTxtAnim, true);

        explainLabel = t.getString(R.styleable.DownloadProgressBar_pltdpb_percent_explain_label);
        explainLabelSize = t.getDimension(R.styleable.DownloadProgressBar_pltdpb_percent_explain_labelSize, 12);
        int currPer = t.getInteger(R.styleable.DownloadProgressBar_pltdpb_per, 0);
        // Runs before initView creates the text views, but it only posts the runnable, which runs
        // later. animationRunnable is already set because field initializers run before the
        // constructor body.
        setPerCent(currPer);
        t.recycle();
    }

    /**
     * Builds fresh params on each call, so each text view gets its own centered instance.
     */
    private LinearLayout.LayoutParams getDefaultLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    /**
     * Visibility changes at once, but the percent text is only rewritten on the next animation
     * frame.
     */
    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
        percentLayout.setVisibility(showPercent ? VISIBLE : GONE);
        noPercentLayout.setVisibility(showPercent ? GONE : VISIBLE);
    }

    public void setOnlyShowCurrentProgress(boolean onlyShowCurrentProgress) {
        this.onlyShowCurrentProgress = onlyShowCurrentProgress;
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
     * Does nothing while the value layout is shown; otherwise, for example, 45 becomes "45%" drawn
     * at twice the text size.
     */
    private void setPerText(int per) {
        if (showPercent) {
            String str = per + "%";
            Spannable span = new Spannable.Factory().newSpannable(str);
            span.setSpan(new RelativeSizeSpan(2.0f), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            perTextView.setText(span);
        }
    }

    public void setPerTextColor(int color) {
        perTextView.setTextColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Created once on the first draw and reused; its stroke width and colors are set again on
        // each draw in drawProgress.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setFilterBitmap(true);
        }

        // Drawn before super.onDraw so the ring sits beneath the child text views.
        drawProgress(canvas, paint);
        super.onDraw(canvas);

    }

    /**
     * 画圆弧
     * @param canvas
     * @param paint
     */
    private void drawProgress(Canvas canvas, Paint paint) {
        // Integer math; for example, 37 percent gives 360 * 37 / 100 = 133 degrees.
        int sweepAngle = 360 * currentPercent / 100;
        int arcDiamter = ResourceUtils.dpToPx(getContext(), strokeWidth);
        // Insets the oval by the stroke width on every side.
        RectF rectF = new RectF(arcDiamter, arcDiamter, getWidth() - arcDiamter, getHeight()
                - arcDiamter);
        // 处理背景
        paint.setStrokeWidth(arcDiamter);
        paint.setColor(bgColor);
        // The background is a full circle starting at the top (-90 degrees); the foreground below
        // starts at the same point and sweeps clockwise.
        drawArc(rectF, -90, 360, (int) arcDiamter >> 1, canvas, paint);
        // 处理前景
        paint.setColor(fgColor);
        paint.setShadowLayer(8.0f, 0, 6f, 0x0f000000);

        drawArc(rectF, -90, sweepAngle, (int) arcDiamter >> 1, canvas, paint);

    }

    private void drawArc(RectF rectF, float startAngle, float sweepAngle, int offet, Canvas canvas,
        Paint paint) {

        // useCenter is false, so only the stroke of the arc is drawn, not a filled wedge.
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);
    }

    private final Runnable animationRunnable = new Runnable() {

        @Override
        public void run() {
            // Each frame moves one eighth of the remaining gap plus one, so small gaps still
            // close; for example, 0 to 100 goes 0, 13, 24, 34 and so on.
            if (currentPercent < targetPercent) {
                currentPercent += ((targetPercent - currentPercent) >> 3) + 1;
                if (currentPercent > targetPercent) {
                    currentPercent =  targetPercent;
                }
            } else if (currentPercent > targetPercent) {
                // The same step rule applies when moving down; for example, 100 to 0 goes 100, 87,
                // 76 and so on.
                currentPercent -= ((currentPercent - targetPercent) >> 3) + 1;
                if (currentPercent < targetPercent) {
                    currentPercent = targetPercent;
                }
            }

            // With showTxtAnim false, the text jumps to the target while the ring still animates.
            setPerText(showTxtAnim ? currentPercent : targetPercent);

            invalidate();
            // The runnable reposts itself until the target is reached, then clears animating so
            // the next setPerCent posts it again.
            if (currentPercent != targetPercent) {
                postDelayed(this, POST_FRAME_MS);
            } else {
                animating = false;
            }
        }
    };

    /**
     * Keeps a second runnable from being posted; a new target set during an animation is picked up
     * by the running one.
     */
    private boolean animating;


    /**
     * Values outside 0 to 100 are not clamped here.
     */
    public void setPerCent(int per) {
        targetPercent = per;
        if (!animating) {
            animating = true;
            post(animationRunnable);
        }
    }

    public void setProgress(float value, float total) {
        // The value texts are set even while the percent layout is shown, so switching layouts
        // shows current numbers.
        valueView.setText(getFloatDec(value));
        totalValueView.setText(getFloatDec(total));
        // The percentage is truncated, e.g. 1.5 of 4 gives (int) 37.5 = 37. A total of 0 gives 0.
        setPerCent(total == 0 ? 0 : (int) (value * 100 / total));
    }

    /**
     * These text overloads leave the target and the ring unchanged; while the percent layout is
     * shown, a running animation may overwrite this text on its next frame.
     */
    public void setProgress(float value, float total, String text) {
        valueView.setText(getFloatDec(value));
        totalValueView.setText(getFloatDec(total));
        perTextView.setText(text);
    }

    public void setProgress(float value, float total, Spanned text) {
        valueView.setText(getFloatDec(value));
        totalValueView.setText(getFloatDec(total));
        perTextView.setText(text);
    }

    /**
     * Rounds half up to two decimals and drops the fraction for whole numbers; for example, 2.5
     * gives "2.5", and 3.004 rounds to 3.0 and gives "3".
     */
    public static String getFloatDec(final float v) {
        float f = new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        return isWholeValue(f) ? String.valueOf((int) (f)) : String.valueOf(f);
    }

    private static boolean isWholeValue(float value) {
        // Compares the whole part times 100 with the value times 100, both truncated; for example,
        // 2.5 gives 200 against 250, so it is not whole.
        return (int) (100 * (int) value) == (int) (100 * value);
    }
}

/*
 * Draws a chart legend entry: a colored marker in the left sixth of the view, then gray caption
 * text centered vertically. Callers chain setShapeColor, setShapeType and setTipString, then call
 * completeSetting to rebuild the paint and redraw. onDraw reads all three fields on each pass, and
 * the tip string must be set before the first draw.
 */
package nd.sdp.cloudoffice.hr.stat.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.cloudoffice.hr.stat.util.DrawUtil;

/**
 * 图标
 */

public class ChartTipView extends View {

    private Paint mPaint;
    private String tipString;
    private int shapeColor;
    private int shapeType;

    public ChartTipView(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ChartTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChartTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChartTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs from each constructor while shapeColor is still 0. onDraw sets the marker color itself,
     * so what lasts from here is the 1dp stroke and the 10sp text size.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setAntiAlias(true);
        mPaint.setColor(shapeColor);
        mPaint.setStrokeWidth(DrawUtil.dp2px(getResources(), 1));
        mPaint.setTextSize(DrawUtil.sp2px(getResources(), 10));
    }

    public void completeSetting() {
        init();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        float rectWidth = DrawUtil.dp2px(getResources(), 6);
        float rectHeight = DrawUtil.dp2px(getResources(), 6);

        mPaint.setColor(shapeColor);
        // Marker by shapeType, centered at width/12 with integer division (width 120 gives x=10,
        // and the sixth ends at 20): 1 is a line across the sixth with a 6dp circle, 2 a 6dp
        // square turned 45 degrees, 3 an upright 6dp square, 4 a 6dp-tall bar; other values draw
        // none.
        switch (shapeType) {
            case 1:
                canvas.drawLine(0, height / 2, width / 6, height / 2, mPaint);

                canvas.drawCircle(width / 12, height / 2, rectHeight / 2, mPaint);
                break;

            case 2:
                // save and restore keep the rotation from reaching the text.
                canvas.save();
                canvas.rotate(45, width / 12, height / 2);
                canvas.drawRect(width / 12 - rectWidth / 2, height / 2 - rectHeight / 2,
                    width / 12 + rectWidth / 2, height / 2 + rectHeight / 2, mPaint);
                canvas.restore();
                break;

            case 3:
                canvas.drawRect(width / 12 - rectWidth / 2, height / 2 - rectHeight / 2,
                    width / 12 + rectWidth / 2, height / 2 + rectHeight / 2, mPaint);
                break;

            case 4:
                canvas.drawRect(0, height / 2 - rectHeight / 2,
                    width / 6, height / 2 + rectHeight / 2, mPaint);
                break;

            default:
                break;
        }

        //draw text
        Rect rect = new Rect();
        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.getTextBounds(tipString, 0, tipString.length(), rect);
        // Text starts at width/4. The baseline height/2 + (bottom - top)/2 - bottom centers the
        // glyph box; for example, top -30, bottom 8 and height 40 give 20 + 19 - 8 = 31.
        canvas.drawText(tipString, width / 4, (fontMetricsInt.bottom - fontMetricsInt.top) / 2
                - fontMetricsInt.bottom + height / 2, mPaint);
    }

    public ChartTipView setShapeColor(int shapeColor) {
        this.shapeColor = shapeColor;
        return this;
    }

    public ChartTipView setShapeType(int shapeType) {
        this.shapeType = shapeType;
        return this;
    }

    public ChartTipView setTipString(String tipString) {
        this.tipString = tipString;
        return this;
    }
}

/*
 * Draws a horizontal stacked bar chart with one row per provider date index. Each row is split
 * into child segments whose lengths are proportional to their values, scaled so that the largest
 * row total fills the available width. onDraw rebuilds mBarRecorderList with every segment's
 * rectangle. onTouchEvent hit-tests against those rectangles to pick one segment, which the next
 * draw thickens, darkens and labels with its value. The chained setters adjust the paints and the
 * axis flags.
 */
package nd.sdp.cloudoffice.hr.stat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.cloudoffice.hr.stat.model.HBarChartData;
import nd.sdp.cloudoffice.hr.stat.model.IChartDataProvider;
import nd.sdp.cloudoffice.hr.stat.util.DrawUtil;

/**
 * 水平柱状图
 * <p>
 * 支持配置{@link #setLabelTxtColor(int)} ,{@link #setLabelTxtSize(float)}
 * ,{@link #setCoordinateColor(int)},{@link #setCoordinateLineWidth(float)}
 * ,{@link #setXCoordinateDrawable(boolean)},
 * {@link #setYCoordinateDrawable(boolean)},
 * {@link #setBarData(IChartDataProvider)} 等方法
 *
 */
public class HBarChartView extends View {


    Paint paintCoor, paintBar, paintValue;
    TextPaint paintLabel;
    private float scrW;

    /**
     * Default stroke width for the axis lines; init copies it into paintCoor, so a change only
     * applies after init runs again.
     */
    private float coordinateLineWidth = DrawUtil.dp2px(getResources(), 1.2f);
    private boolean mAbleSelected = false;
    private boolean mIsDrawXCorordinate = false, mIsDrawYCorordinate = false;
    /**
     * Row index of the selected segment, or -1 when nothing is selected.
     */
    private int mSelectedXIndex = -1;
    /**
     * Segment index within the selected row, or -1 when nothing is selected.
     */
    private int mSelectedYIndex = -1;
    /**
     * Hit areas from the most recent draw, one per segment, in drawing order.
     */
    private List<BarRecorder> mBarRecorderList = new ArrayList<>();
    private boolean mEnableSelected = true;
    private boolean mDrawEmpty = false;


    private List<HBarChartData> mData;
    IChartDataProvider mDataProvider;

    public HBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HBarChartView(Context context) {
        super(context);
        init();
    }

    public HBarChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 计算文本宽度
     *
     * @param text
     * @return
     */
    private int[] getTextWidth(String text) {
        // Holds [width, height] of the text's bounds in paintLabel, and stays {0, 0} for null or
        // empty text.
        int[] result = new int[2];
        if (!TextUtils.isEmpty(text)) {
            Rect rect = new Rect();
            paintLabel.getTextBounds(text, 0, text.length(), rect);
            result[0] = rect.width();
            result[1] = rect.height();
        }
        return result;
    }

    /**
     * Hit-test record for one drawn segment: its rectangle, its row (indexX) and its segment
     * within the row (indexY).
     */
    class BarRecorder {


        RectF rectF;
        int indexX;
        int indexY;

        BarRecorder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public boolean isSelected(float x, float y) {
            if (rectF == null) return false;
            return rectF.contains(x, y);
        }

    }

    /**
     * Runs on every touch event type, so a move or an up re-evaluates the selection. The first
     * recorded rectangle containing the point wins, and a miss clears the selection.
     */
    private void handleTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean haveSelected = false;
        for (BarRecorder barRecorder : mBarRecorderList) {
            if (barRecorder.isSelected(x, y)) {
                haveSelected = true;
                mSelectedXIndex = barRecorder.indexX;
                mSelectedYIndex = barRecorder.indexY;
                break;
            }
        }
        if (!haveSelected) {
            mSelectedXIndex = -1;
            mSelectedYIndex = -1;
        }
        mAbleSelected = haveSelected;
        invalidate();
    }

    /**
     * Recreates every paint, so colors and text sizes set earlier through the setters go back to
     * these defaults whenever this runs again.
     */
    private void init() {
        paintLabel = new TextPaint();
        paintBar = new Paint();
        paintCoor = new Paint();
        paintValue = new Paint();

        paintLabel.setAntiAlias(true);
        paintBar.setAntiAlias(true);
        paintCoor.setAntiAlias(true);
        paintCoor.setStyle(Paint.Style.STROKE);
        paintCoor.setStrokeWidth(coordinateLineWidth);
        paintBar.setStyle(Paint.Style.FILL_AND_STROKE);

        paintLabel.setTextSize(DrawUtil.sp2px(getResources(), 10f));
        paintValue.setTextSize(DrawUtil.sp2px(getResources(), 10f));
        paintLabel.setTextAlign(Paint.Align.RIGHT);
        paintLabel.setColor(Color.parseColor("#666666"));
        paintValue.setTextAlign(Paint.Align.RIGHT);
        paintValue.setColor(Color.parseColor("#666666"));
        paintValue.setStrokeWidth(2f);
    }

    /**
     * Matches only while a touch has hit a segment, so a cleared selection never highlights
     * anything.
     */
    private boolean isSelected(int x, int y) {
        return mAbleSelected && (x == mSelectedXIndex) && (y == mSelectedYIndex);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cleared before the early returns, so when nothing is drawn, touches find no segments.
        mBarRecorderList.clear();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();

        if (mDataProvider == null || mDataProvider.isEmpty()) {
            return;
        }

        float maxValue = 0f;

        final int dateCount = mDataProvider.getDateCount();
        final int lineCount = dateCount;

        for (int i = 0; i < dateCount; i++) {
            float total = 0;
            for (int j = 0; j < mDataProvider.getChildCount(); j++) {
                total += mDataProvider.getValue(i, j);
            }
            // maxValue is the largest row total; for example, rows totalling 30 and 50 give 50.
            maxValue = maxValue < total ? total : maxValue;
        }

        /**左侧预留给标签的宽度*/
        float paddingValue = DrawUtil.dp2px(getResources(), 10f) * 7 + DrawUtil.dp2px(getResources(), 7f);
        // The left label column is 10dp * 7 + 7dp = 77dp wide.
        float startX = width - paddingValue;
        // Stops when every value is zero, which also keeps the ratio below from dividing by zero.
        if (maxValue == 0) {
            //没有数据时不绘制
            return;
        }

        float labelTxtStartX = 0;

        // Bars may extend over the width left after the label column and a 10dp right margin.
        float value2Width = startX - DrawUtil.dp2px(getResources(), 10f);

        /**计算行高与行间距，行高最大为18dp*/
        float chartItemHeight = height / (lineCount * 1.0f + 1 + lineCount);
        float chartInnerHeight = chartItemHeight / 1.0f;

        /**柱形开始X位置*/
        float barStartX = paddingValue + coordinateLineWidth;
        /**比例*/
        float ratio = value2Width / maxValue;

        // When the cap applies, the gaps shrink with the bars because both are set to the same
        // height.
        if (chartItemHeight > DrawUtil.dp2px(getResources(), 18f)) {
            chartItemHeight = DrawUtil.dp2px(getResources(), 18f);
            chartInnerHeight = chartItemHeight / 1;
        }

        /**Y坐标绘制起始点*/
        float startY = height / 2.f + (chartItemHeight * lineCount + chartInnerHeight * (lineCount + 1)) / 2 - chartInnerHeight;
        /**绘制坐标系*/
        if (mIsDrawXCorordinate)
            canvas.drawLine(barStartX, height - coordinateLineWidth, barStartX, 0f, paintCoor);
        // The X flag draws the vertical line along the bar starts, and the Y flag draws the
        // horizontal line along the bottom.
        if (mIsDrawYCorordinate)
            canvas.drawLine(barStartX, height - coordinateLineWidth, width - DrawUtil.dp2px(getResources(), 10f), height - coordinateLineWidth, paintCoor);
        Paint.FontMetricsInt valueFm = paintValue.getFontMetricsInt();
        /**绘制柱形图*/
        for (int i = 0; i < lineCount; i++) {
            // Segments stack from left to right, each starting where the previous one ended.
            float lastWidth = barStartX;
            //childIndex 表示小柱子的index，i表示大柱子的index
            for (int childIndex = 0; childIndex < mDataProvider.getChildCount(); childIndex++) {
                float countWidth = mDataProvider.getValue(i, childIndex) * ratio;
                float startBarX = lastWidth;
                float endBarX = lastWidth + countWidth;
                float startBarY = startY - chartItemHeight;
                float endBarY = startY;
                BarRecorder recorder = new BarRecorder();
                recorder.indexY = childIndex;
                recorder.indexX = i;

                paintBar.setColor(mDataProvider.getChildColor(i, childIndex));
                // The enlarged rectangle is also the one recorded, so the selected segment's hit
                // area grows by a quarter gap above and below.
                if (isSelected(i, childIndex)) {
                    //选中之后，柱子加粗
                    startBarY -= chartInnerHeight / 4;
                    endBarY += chartInnerHeight / 4;
                    paintBar.setColor(DrawUtil.darkenColor(mDataProvider.getChildColor(i, childIndex)));
                }
                RectF chartRect = new RectF(startBarX, startBarY, endBarX, endBarY);
                recorder.rectF = chartRect;
                mBarRecorderList.add(recorder);
                canvas.drawRect(chartRect, paintBar);
                if (isSelected(i, childIndex)) {
                    // The value text is right-aligned 7dp inside the segment's right end.
                    // Subtracting valueFm.bottom from half the font height centers the baseline on
                    // the row.
                    canvas.drawText(mDataProvider.getValueLabel(i, childIndex), endBarX - DrawUtil.dp2px(getResources(), 7f), startY - chartItemHeight / 2 + (valueFm.bottom - valueFm.top) / 2 - valueFm.bottom, paintValue);
                }
                lastWidth += countWidth;
            }
            //绘制X轴Label
            String xLabelTxt = mDataProvider.getCoordinateLabel(i);
            if (!TextUtils.isEmpty(xLabelTxt)) {
                canvas.save();
                xLabelTxt = xLabelTxt.trim();
                // Labels are trimmed and cut to 8 characters plus an ellipsis, and they wrap
                // within the 70dp label width.
                if (xLabelTxt.length() > 8) {
                    xLabelTxt = xLabelTxt.substring(0, 8) + "...";
                }
                StaticLayout staticLayout = new StaticLayout(xLabelTxt,
                        paintLabel, (int) (paddingValue - DrawUtil.dp2px(getResources(), 7f)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                canvas.translate(labelTxtStartX + (float) ((paddingValue - DrawUtil.dp2px(getResources(), 7f)) * 0.9), startY - chartItemHeight / 2 - staticLayout.getHeight() / 2);
                staticLayout.draw(canvas);
                canvas.restore();
            }
            if (mIsDrawXCorordinate)
                canvas.drawLine(barStartX - DrawUtil.dp2px(getResources(), 7f), startY - chartItemHeight / 2, barStartX, startY - chartItemHeight / 2, paintCoor);
            // Moves up by one bar height plus one gap, to the bottom edge of the next row.
            startY = startY - chartItemHeight - chartInnerHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent's result is still returned, so the selection change does not consume the
        // event.
        if (mEnableSelected && !mDrawEmpty) {
            handleTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置数据
     *
     * @param data
     * @return
     */
    public HBarChartView setBarData(IChartDataProvider data) {
        // A null provider makes onDraw return before drawing anything.
        this.mDataProvider = data;
        invalidate();
        return this;
    }

    /**
     * 设置坐标轴线条颜色
     *
     * @param color
     * @return
     */
    public HBarChartView setCoordinateColor(int color) {
        // This setter, and the other style and axis setters except the line width, do not
        // invalidate, so changes show on the next redraw.
        if (paintCoor == null)
            init();
        paintCoor.setColor(color);
        return this;
    }

    /**
     * 设置坐标系线条宽度
     *
     * @param width
     * @return
     */
    public HBarChartView setCoordinateLineWidth(float width) {
        coordinateLineWidth = width;
        init();
        invalidate();
        return this;
    }

    /**
     * 设置坐标系标签文字颜色
     *
     * @param color
     * @return
     */
    public HBarChartView setLabelTxtColor(int color) {
        if (paintLabel == null)
            init();
        paintLabel.setColor(color);
        return this;
    }

    /**
     * 设置坐标系标签文字大小
     *
     * @param size
     * @return
     */
    public HBarChartView setLabelTxtSize(float size) {
        if (paintLabel == null)
            init();
        // Paint.setTextSize takes pixels, unlike the sp default applied in init.
        paintLabel.setTextSize(size);
        return this;
    }

    /**
     * 是否绘制X轴坐标系线条
     *
     * @param isDraw
     * @return
     */
    public HBarChartView setXCoordinateDrawable(boolean isDraw) {
        mIsDrawXCorordinate = isDraw;
        return this;
    }

    /**
     * 是否绘制Y轴坐标系线条
     *
     * @param isDraw
     * @return
     */
    public HBarChartView setYCoordinateDrawable(boolean isDraw) {
        mIsDrawYCorordinate = isDraw;
        return this;
    }

}

/*
 * Draws a grouped bar chart: for each x index it places a bar from the first series and, right
 * beside it, a bar from the second series over a shared baseline, with the value above each bar
 * and a shortened label below. setData and the two visibility setters store state and request a
 * redraw. Each onDraw then derives the vertical extent from the current size and padding,
 * recomputes the scales in initData, rebuilds the paints in initPaint and draws. Nothing is drawn
 * unless both series are non-null and of equal length.
 */
package com.nd.cloudoffice.library.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 客户详情的图表
 * 
 */

public class CustomerHistogramView extends View {

	/**
	 * Values of the first and second series, one per x index; both must have the same length for
	 * anything to be drawn.
	 */
	private int[] dataY1;
	private int[] dataY2;
	/**
	 * Gradient colors and stop positions for the first series, passed to LinearGradient; setData
	 * replaces them, so each colors array must match the length of its positions array.
	 */
	private int[] colors1 = new int[2];
	private float[] positions1 = new float[2];

	private int[] colors2 = new int[2];
	private float[] positions2 = new float[2];

	/**
	 * Bar width in dp; multiplied by density it gives the pixel width of each bar and the gap unit
	 * in xScale.
	 */
	private int perX = 15;
	private float density;
	private float xLength;// x轴总长度
	private String[] dataX;// x轴坐标值
	private Paint linePaint;

	private float yOffset;// X轴和屏幕长宽留出的空白
	private float xOffset;
	private float hOffset;

	private Paint dataPaint1;
	private Paint dataPaint2;
	private Paint whitePaint;
	private boolean isFirstVisible = true;
	private boolean isSecondVisible = true;

	private Paint textPaint;
	/**
	 * Index of the x label drawn with redTextPaint instead of textPaint; it defaults to 0, so the
	 * first label is highlighted until setData sets it.
	 */
	private int redIndex;
	private Paint redTextPaint;
	private float textSize;

	private float xScale;// 横轴刻度
	private float yScale;// 纵轴刻度
	/**
	 * Vertical space for bar heights in pixels, set at the start of each onDraw before initData
	 * reads it.
	 */
	private float yLength;// =view高度-两轴空白
	/**
	 * Value that maps to a full yLength bar; zero leaves yScale unchanged.
	 */
	private int maxHeight;

	public CustomerHistogramView(Context context) {
		this(context, null);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public CustomerHistogramView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomerHistogramView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		// Margins in pixels: xOffset shifts text horizontally, yOffset is added below the plot
		// area to place the baseline, and hOffset lifts value labels above their bars.
		xOffset = 10 * density;
		yOffset = 30 * density;
		hOffset = 5 * density;
	}

	/**
	 * Rounds the font's ascent-to-descent span up to whole pixels.
	 */
	private double getTxtHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * 
	 * 初始化数据
	 */
	private void initData() {
		// 横轴刻度长度
		xScale = perX * density;
		// Each non-empty series adds one bar width to the slot, so with density 2 and both series
		// present xScale is 30 + 30 + 30 = 90 px: two 30 px bars plus a 30 px gap.
		if (dataY1 != null && dataY1.length > 0) {
			xScale += perX * density * 1;
		}
		if (dataY2 != null && dataY2.length > 0) {
			xScale += perX * density * 1;
		}

		// 纵轴刻度长度
		if (maxHeight != 0) {
			// Pixels per data unit; e.g. yLength 300 with maxHeight 50 gives 6 px, so a value of
			// 10 draws a 60 px bar plus the fixed h lift.
			yScale = yLength / maxHeight;
		}

		// Bar value labels use 10 dp text.
		textSize = 10;
		textSize *= density;

	}

	/**
	 * Paints are recreated on every draw with density-scaled sizes; the bar paints get their
	 * shaders per bar in onDraw.
	 */
	private void initPaint() {
		// 柱的条文字画笔
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(textSize);

		redTextPaint = new Paint();
		redTextPaint.setStyle(Paint.Style.FILL);
		redTextPaint.setAntiAlias(true);
		// Highlight paint used only for the label at redIndex, slightly larger at 12 dp.
		redTextPaint.setColor(Color.parseColor("#2d9ae5"));
		redTextPaint.setTextSize(12 * density);

		// 横线的画笔
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.parseColor("#cacaca"));
		linePaint.setStrokeWidth(1 * density);// 线宽
		// 第一组柱条画笔
		dataPaint1 = new Paint();
		dataPaint1.setStyle(Paint.Style.FILL);
		dataPaint1.setAntiAlias(true);
		dataPaint1.setStrokeWidth(perX * density);
		// 第二组柱条画笔
		dataPaint2 = new Paint();
		dataPaint2.setStyle(Paint.Style.FILL);
		dataPaint2.setAntiAlias(true);
		dataPaint2.setStrokeWidth(perX * density);
		// 白色画笔
		whitePaint = new Paint();
		whitePaint.setStyle(Paint.Style.FILL);
		whitePaint.setAntiAlias(true);
		whitePaint.setColor(Color.WHITE);
		whitePaint.setStrokeWidth(perX * density);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Fixed 22 dp lift added to every visible bar, so small values still leave room; it is
		// also taken out of yLength.
		float h = 22 * density;
		// *************布局的内边距***********************//
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int bottom = getPaddingBottom();
		// *************布局的内边距***********************//

		// x轴总长度
		xLength = getWidth();// 画板宽度

		// Height left for bars after padding, a yOffset margin above and below, and the h lift.
		yLength = getHeight() - top - bottom - 2 * yOffset - h;// 画板高度(两轴空出一部分)
		// 初始化数据
		initData();
		// 初始化画笔
		initPaint();
		// 从x轴开始画
		float xx = left;

		// ----------------------画图表----------------------//
		if (dataY1 != null && dataY2 != null && dataY1.length == dataY2.length) {
			// Top of the plot area in view coordinates; adding yOffset gives the baseline used by
			// the axis line and every bar bottom.
			float ySpace = yLength + top;
			// 画坐标线
			canvas.drawLine(0, ySpace + yOffset, xLength, ySpace + yOffset,
					linePaint);

			for (int i = 0; i < dataY1.length; i++) {

				if (isFirstVisible) {
					if (dataY1[i] != 0) { // 不为0时才画矩形
						// The rectangle spans one bar width from the slot start and rises yScale *
						// value + h above the baseline.
						RectF rect = new RectF(xx + i * xScale, ySpace
								- yScale * dataY1[i] + yOffset - h, xx + i
								* xScale + perX * density, ySpace + yOffset);
						// The gradient runs diagonally from the bar's unlifted top-left to its
						// bottom-right, using colors1 and positions1 and mirroring outside that
						// span.
						LinearGradient shader = new LinearGradient(xx + i
								* xScale, ySpace - yScale * dataY1[i] + yOffset,
								xx + i * xScale + perX * density, ySpace
										+ yOffset, colors1, positions1,
								Shader.TileMode.MIRROR);
						dataPaint1.setShader(shader);// 设置渐变色
						canvas.drawRoundRect(rect, 40, 40, dataPaint1);// 画矩形

						// The value text starts a quarter bar width into the bar, measured from
						// xOffset rather than the left padding, and sits hOffset above the bar
						// top.
						canvas.drawText("" + dataY1[i], xOffset + i
								* xScale + perX * density / 4, ySpace - yScale
								* dataY1[i] + yOffset - hOffset - h, textPaint);// 画条上的数字
					}

				} else {// 白色

					// A hidden series paints its bar area white, without the h lift and with no
					// value text.
					canvas.drawRect(new RectF(xx + i * xScale, ySpace - yScale
							* dataY1[i] + yOffset, xx + i * xScale + perX
							* density, ySpace + yOffset), whitePaint);
					canvas.drawText("", xOffset + i * xScale + perX
							* density / 4, ySpace - yScale * dataY1[i] + yOffset
							- hOffset, textPaint);// 画条上的数字

				}
				if (isSecondVisible) {
					if (dataY2[i] != 0) { // 不为0时才画矩形
						// The second bar sits directly right of the first, one bar width further
						// along the same slot.
						RectF rect = new RectF(xx + i * xScale + perX * density,
								ySpace - yScale * dataY2[i] + yOffset - h, xx
										+ i * xScale + perX * density + perX
										* density, ySpace + yOffset);
						LinearGradient shader = new LinearGradient(xx + i
								* xScale + perX * density, ySpace - yScale
								* dataY2[i] + yOffset, xx + i * xScale + perX
								* density + perX * density, ySpace + yOffset,
								colors2, positions2, Shader.TileMode.MIRROR);
						dataPaint2.setShader(shader);// 设置渐变色
						canvas.drawRoundRect(rect, 40, 40, dataPaint2);// 画矩形

						canvas.drawText("" + dataY2[i], xOffset + i
								* xScale + perX * density + perX * density / 4,
								ySpace - yScale * dataY2[i] + yOffset
										- hOffset - h, textPaint);// 画条上的数字

					}
				} else {

					canvas.drawRect(new RectF(xx + i * xScale + perX * density,
							ySpace - yScale * dataY2[i] + yOffset, xx + i
									* xScale + perX * density + perX * density,
							ySpace + yOffset), whitePaint);
					canvas.drawText("", xOffset + i * xScale + perX
							* density + perX * density / 4, ySpace - yScale
							* dataY2[i] + yOffset - hOffset, textPaint);// 画条上的数字

				}
				// 画x轴坐标, 过长的坐标值截断显示
				String s = "";
				StringBuffer sb = new StringBuffer();
				// dataX is read with the same index, so it must hold at least dataY1.length
				// entries; null entries give an empty label, and labels over 8 characters keep 6
				// plus two dots, e.g. ABCDEFGHIJ becomes ABCDEF.. .
				if (dataX[i] != null) {
					if (dataX[i].length() > 8) {
						s = sb.append(dataX[i].substring(0, 6) + "..")
								.toString();
					} else {
						s = dataX[i];
					}
				}
				if (redIndex == i) {
					// Labels sit 13 dp below the baseline, at the slot start plus xOffset.
					canvas.drawText(s, xOffset + xx + i * xScale, ySpace
							+ yOffset + 13 * density, redTextPaint);// 画文字
				} else {
					canvas.drawText(s, xOffset + xx + i * xScale, ySpace
							+ yOffset + 13 * density, textPaint);// 画文字
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// An AT_MOST axis (typically wrap_content) falls back to 500 px; an EXACTLY axis keeps the
		// spec size, and when neither axis is AT_MOST the size from super.onMeasure stands.
		if (wSpecMode == MeasureSpec.AT_MOST
				&& hSpecMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(500, 500);
		} else if (wSpecMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(500, hSpecSize);
		} else if (hSpecMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(wSpecSize, 500);
		}

	}

	/**
	 * 
	 * 设置数据
	 * 
	 */
	public void setData(int[] dataY1, int[] dataY2, String[] dataX,
			int[] colors1, int[] colors2, float[] positions1,
			float[] positions2, int maxHeight, int redIndex) {
		this.dataY1 = dataY1;
		this.dataY2 = dataY2;
		this.dataX = dataX;
		this.colors1 = colors1;
		this.colors2 = colors2;
		this.positions1 = positions1;
		this.positions2 = positions2;
		this.maxHeight = maxHeight;
		this.redIndex = redIndex;
		// postInvalidate requests onDraw from any thread; the arrays are stored by reference, so
		// later changes by the caller show on the next draw.
		postInvalidate();
	}

	/**
	 * 
	 * 设置第一个显示状态
	 */
	public void setFirstVisible(Boolean isVisible) {
		// Hiding a series switches its bars to white fill on the next draw; the x labels still
		// show.
		isFirstVisible = isVisible;
		postInvalidate();
	}

	/**
	 * 
	 * 设置第二个个显示状态
	 */
	public void setSecondVisible(Boolean isVisible) {
		isSecondVisible = isVisible;
		postInvalidate();
	}
}

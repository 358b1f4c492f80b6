/*
 * Draws a funnel of stacked trapezoids centered horizontally, one layer per stage: a layer's top
 * width is its count scaled by perWidth, its height grows with its time value scaled by perHeight,
 * and its bottom narrows to the next layer's top. onDraw measures the content area, derives the
 * scales in initData, and walks the layers top to bottom, carrying the running y1, y2 and bottom
 * width w between them. onTouchEvent repeats the same walk with the values cached by the last draw
 * to hit-test a tap and report the layer index to the listener, so the two walks must stay in
 * step.
 */
package com.nd.cloudoffice.library.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 客户阶段变化图
 * 
 */
public class CustomerHopperView extends View {
	private Paint dataPaint;
	private Paint linePaint;
	/**
	 * Content width and height in pixels, written by onDraw and reused by onTouchEvent.
	 */
	private int width;
	private int height;
	private float central;

	private int[] widthSizes;// 每阶段的客户数
	private int[] heightSizes;// 每阶段在本层的停留时间
	/**
	 * Count that maps to the full content width; zero skips initData entirely, leaving the
	 * previous scales.
	 */
	private int maxWidth;
	private int[] colors;
	private int[] shadeColors;
	private String[] titles;

	private float minDefaultHeight;
	/**
	 * Width given to a layer edge next to a layer with no data; half of it is the base height
	 * every layer gets before its time share.
	 */
	private float minDefaultWidth;
	private Paint textPaint;
	private Path mPath;

	private float perWidth;// 每种宽度占屏幕比例
	private float perHeight;// 每种高度占屏幕比例

	private float lastHeight;// 最进一个环节的漏斗高度
	private float density;
	private float yOffset;// 第一个漏斗上边距
	private boolean[] abnormals;

	private int textSize;
	private OnHopperClickListener mHopperListener;
	private int boldIndex = -1;

	public CustomerHopperView(Context context) {
		this(context, null);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public CustomerHopperView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomerHopperView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;

		minDefaultHeight = 10 * density;
		minDefaultWidth = 20 * density;
		yOffset = 10 * density;
		// Default last-layer height, replaced in initData once data is set.
		lastHeight = 30 * density;
	}

	private float getTextWidth(Paint paint, String str) {
		float iRet = paint.measureText(str);
		return iRet;
	}

	private double getTxtHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * Requires heightSizes to be non-null whenever maxWidth is non-zero.
	 */
	private void initData() {
		if (maxWidth != 0) {

			// 宽度尺寸
			perWidth = (float) width / maxWidth;
			if (widthSizes != null) {// 最后一个漏斗的高度=最后一个环节的比例*底边长度*梯形的高/上底
				// The last layer narrows to two thirds of its top width, so each side moves in by
				// a sixth; with 60 degree sides its height is that inset times tan(60°), e.g. a
				// 120 px top gives 20 * 1.732 ≈ 34.6 px.
				lastHeight = widthSizes[widthSizes.length - 1] * perWidth / 6
						* (float) Math.tan(Math.PI / 3);
			}
			// 高度尺寸
			float defaultHeight = 0;
			float totalHeight = 0;
			// Sums time values into totalHeight; a zero-time layer that is not the first and has
			// data instead reserves lastHeight of fixed height in defaultHeight.
			for (int i = 0; i < heightSizes.length; i++) {
				if (heightSizes[i] == 0) {
					if (i == 0 || widthSizes[i] == 0) {// 第一个或没有数据的层不计算时间
						continue;
					}
					defaultHeight += lastHeight;// 时间为0的高度也被计算在其他层
				}
				totalHeight += heightSizes[i];
			}
			if (totalHeight == 0) {
				perHeight = 0;
			} else {
				// Pixels per time unit after the fixed parts are removed; e.g. height 400, no
				// defaults and minDefaultWidth 40 leave 400 - 100 = 300 px, which over a total of
				// 30 gives 10 px per unit.
				perHeight = (height - defaultHeight - 5 * minDefaultWidth / 2)
						/ totalHeight;
			}
		}
	}

	private void initPaint() {
		dataPaint = new Paint();
		dataPaint.setAntiAlias(true);
		dataPaint.setStyle(Paint.Style.FILL);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(5);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStrokeWidth(5);
		textPaint.setTextSize(textSize * density);
		textPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// *************布局的内边距***********************//
		int left = getPaddingLeft();
		int right = getPaddingRight();
		int top = getPaddingTop();
		int bottom = getPaddingBottom();
		// *************布局的内边距***********************//

		width = getWidth() - left - right;// 画板宽度
		// Two yOffset margins are removed so the funnel starts yOffset below the top padding.
		height = getHeight() - bottom - top - (int) (2 * yOffset);// 高度

		initData();
		initPaint();

		// ----------------------画图表----------------------//
		if (widthSizes != null && heightSizes != null && colors != null
				&& titles != null && widthSizes.length == heightSizes.length
				&& heightSizes.length == colors.length) {
			// width is an int, so the halving truncates before the left padding is added.
			central = width / 2 + left;// 中点xy坐标
			// w carries the bottom width of the previous layer into the next iteration.
			float w = 0;// 漏斗底边长度
			float y1 = top + yOffset;// 每一层梯形的上底y坐标
			float y2 = top + yOffset;// 下底y坐标
			for (int i = 0; i < widthSizes.length; i++) {

				// A fresh Path per layer; onTouchEvent resets and reuses the last one, so the view
				// must be drawn before taps are hit-tested.
				mPath = new Path();

				// 设置文字颜色
				textPaint.setColor(colors[i]);
				linePaint.setColor(colors[i]);

				if (widthSizes[i] != 0) {
					if (i < widthSizes.length - 1) {// 漏斗

						// Layer height is half of minDefaultWidth plus its scaled time, so a zero
						// time still gives a thin band.
						if (heightSizes[i] == 0) {
							y2 += minDefaultWidth / 2;// 底边加高度
						} else {
							y2 += minDefaultWidth / 2
									+ heightSizes[i] * perHeight;// 底边加高度
						}

						// The bottom edge matches the next layer's top, or minDefaultWidth when
						// the next layer is empty.
						if (widthSizes[i + 1] == 0) {
							w = minDefaultWidth;
						} else {
							w = widthSizes[i + 1] * perWidth;
						}
						mPath.moveTo(central - widthSizes[i] * perWidth / 2, y1);
						mPath.lineTo(central + widthSizes[i] * perWidth / 2, y1);
						mPath.lineTo(central + w / 2, y2);
						mPath.lineTo(central - w / 2, y2);
						mPath.close();

						float startX;
						float stopX;
						// The gradient spans the wider of the two edges; when the bottom is wider,
						// start and stop are swapped so it runs right to left.
						if (widthSizes[i] * perWidth > w) {
							startX = central - widthSizes[i] * perWidth / 2;
							stopX = central + widthSizes[i] * perWidth / 2;
						} else {
							startX = central + w / 2;
							stopX = central - w / 2;
						}

						// 线性渐变
						Shader mShader = new LinearGradient(startX, y1, stopX,
								y1, new int[] { colors[i], shadeColors[i] },
								new float[] { 0.5f, 1 }, Shader.TileMode.CLAMP);

						// 设置渐变色
						dataPaint.setShader(mShader);

						canvas.drawPath(mPath, dataPaint);
						// y1 advances by the same amount as y2, so the next layer starts at this
						// one's bottom.
						if (heightSizes[i] == 0) {
							y1 += minDefaultWidth / 2;
						} else {
							y1 += minDefaultWidth / 2 + heightSizes[i]
									* perHeight;
						}
						// y1的高度加上heightsize[i]
					} else {// 最后一个
						// The last layer with data uses the fixed lastHeight and a bottom two
						// thirds of its top width.
						y2 = y1 + lastHeight;
						mPath.moveTo(central - widthSizes[i] * perWidth / 2, y1);
						mPath.lineTo(central + widthSizes[i] * perWidth / 2, y1);
						mPath.lineTo(central + widthSizes[i] * perWidth * 2 / 3
								/ 2, y2);
						mPath.lineTo(central - widthSizes[i] * perWidth * 2 / 3
								/ 2, y2);
						mPath.close();

						float startX = central - widthSizes[i] * perWidth / 2;
						float stopX = central + widthSizes[i] * perWidth / 2;

						// 线性渐变
						Shader mShader = new LinearGradient(startX, y1, stopX,
								y1, new int[] { colors[i], shadeColors[i] },
								new float[] { 0.5f, 1 }, Shader.TileMode.CLAMP);

						// 设置渐变色
						dataPaint.setShader(mShader);

						canvas.drawPath(mPath, dataPaint);
					}
				} else {// 没有数据上边框画反斜八字

					// An empty layer takes minDefaultWidth as its top when first, or the previous
					// bottom width otherwise, and the next layer's width as its bottom; the first
					// one reads widthSizes[1], so at least two layers are then needed.
					float topWidth;// 上底宽度
					if (i == 0) {// 第一个

						topWidth = minDefaultWidth;
						y2 += minDefaultWidth / 2;
						if (widthSizes[i + 1] == 0) {
							w = minDefaultWidth;
						} else {
							w = widthSizes[i + 1] * perWidth;
						}
					} else if (i == widthSizes.length - 1) {
						// The last empty layer keeps w as its bottom, so its top and bottom are
						// the same width.
						y2 += minDefaultWidth / 2;
						topWidth = w;
					} else {
						y2 += minDefaultWidth / 2;
						topWidth = w;
						if (widthSizes[i + 1] == 0) {
							w = minDefaultWidth;
						} else {
							w = widthSizes[i + 1] * perWidth;
						}
					}

					mPath.moveTo(central - topWidth / 2, y1);
					mPath.lineTo(central + topWidth / 2, y1);// 平行四边形
					mPath.lineTo(central + w / 2, y2);
					mPath.lineTo(central - w / 2, y2);
					mPath.close();

					float startX = central - topWidth / 2;
					float stopX = central + topWidth / 2;

					// 线性渐变
					Shader mShader = new LinearGradient(startX, y1, stopX, y1,
							new int[] { colors[i], shadeColors[i] },
							new float[] { 0.5f, 1 }, Shader.TileMode.CLAMP);

					// 设置渐变色
					dataPaint.setShader(mShader);
					canvas.drawPath(mPath, dataPaint);
					// y1 advances by half the top width, and w becomes this layer's top width for
					// the next iteration.
					y1 += topWidth / 2;
					w = topWidth;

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

		// An AT_MOST axis falls back to 300 px; otherwise the size from super.onMeasure stands.
		if (wSpecMode == MeasureSpec.AT_MOST
				&& hSpecMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(300, 300);
		} else if (wSpecMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(300, hSpecSize);
		} else if (hSpecMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(wSpecSize, 300);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int xPos = (int) event.getX();
		int yPos = (int) event.getY();
		int len;
		switch (event.getAction()) {

		// Only a finger lift triggers hit-testing; returning true for every event consumes
		// ACTION_DOWN, which lets the view receive the following ACTION_UP.
		case MotionEvent.ACTION_UP:
			if (widthSizes != null && heightSizes != null && colors != null
					&& titles != null && widthSizes.length == heightSizes.length
					&& heightSizes.length == colors.length) {
				len = widthSizes.length;

				// *************布局的内边距***********************//
				int left = getPaddingLeft();
				int top = getPaddingTop();
				float w = 0;
				float y1 = top + yOffset;
				float y2 = top + yOffset;
				// 中点xy坐标
				central = width / 2 + left;// 中点
				// *************布局的内边距***********************//
				for (int i = 0; i < len; i++) {
					// Reusing the drawn Path needs its previous contour cleared first.
					mPath.reset();// 每次单击之前,要重置路径
					if (widthSizes[i] != 0) {
						if (i < widthSizes.length - 1) {// 漏斗

							if (heightSizes[i] == 0) {
								y2 += minDefaultWidth / 2;// 底边加高度
							} else {
								y2 += minDefaultWidth / 2
										+ heightSizes[i] * perHeight;// 底边加高度
							}
							if (widthSizes[i + 1] == 0) {
								w = minDefaultWidth;
							} else {
								w = widthSizes[i + 1] * perWidth;
							}
							mPath.moveTo(central - widthSizes[i] * perWidth / 2,
									y1);
							mPath.lineTo(central + widthSizes[i] * perWidth / 2,
									y1);
							mPath.lineTo(central + w / 2, y2);
							mPath.lineTo(central - w / 2, y2);
							mPath.close();
							if (heightSizes[i] == 0) {
								y1 += minDefaultWidth / 2;
							} else {
								y1 += minDefaultWidth / 2 + heightSizes[i]
										* perHeight;
							}
							// y1的高度加上heightsize[i]
						} else {// 最后一个
							y2 = y1 + lastHeight;
							mPath.moveTo(central - widthSizes[i] * perWidth / 2,
									y1);
							mPath.lineTo(central + widthSizes[i] * perWidth / 2,
									y1);
							mPath.lineTo(
									central + widthSizes[i] * perWidth * 2 / 3
											/ 2, y2);
							mPath.lineTo(
									central - widthSizes[i] * perWidth * 2 / 3
											/ 2, y2);
							mPath.close();
						}
					} else {// 没有数据上边框画反斜八字

						float topWidth;// 上底宽度
						if (i == 0) {// 第一个

							topWidth = minDefaultWidth;
							y2 += minDefaultWidth / 2;
							if (widthSizes[i + 1] == 0) {
								w = minDefaultWidth;
							} else {
								w = widthSizes[i + 1] * perWidth;
							}
						} else if (i == widthSizes.length - 1) {
							y2 += minDefaultWidth / 2;
							topWidth = w;
						} else {
							y2 += minDefaultWidth / 2;
							topWidth = w;
							if (widthSizes[i + 1] == 0) {
								w = minDefaultWidth;
							} else {
								w = widthSizes[i + 1] * perWidth;
							}
						}

						mPath.moveTo(central - topWidth / 2, y1);
						mPath.lineTo(central + topWidth / 2, y1);// 平行四边形
						mPath.lineTo(central + w / 2, y2);
						mPath.lineTo(central - w / 2, y2);
						mPath.close();

						y1 += topWidth / 2;
						w = topWidth;
					}
					// The path's bounds clip the Region built from it, turning the trapezoid into
					// pixels that contains() can test.
					RectF rectF = new RectF();
					mPath.computeBounds(rectF, true);
					Region region = new Region();
					region.setPath(mPath, new Region(
							(int) rectF.left, (int) rectF.top,
							(int) rectF.right, (int) rectF.bottom));
					// The first layer containing the point is reported and the loop stops; this
					// break leaves the for loop, and the later one leaves the switch.
					if (region.contains(xPos, yPos)) {
						if (mHopperListener != null) {
							mHopperListener.onHopperClick(this, i);
						}
						break;
					}
				}
			}
			break;
		}
		return true;
	}

	/**
	 * 
	 * 设置参数
	 */
	public void setDatas(int[] widthSizes, int heightSizes[], int maxWidth,
			int[] colors, int[] shadeColors, String[] titles,
			boolean[] abnormals, int textSize) {
		// Arrays are kept by reference and no redraw is requested, so the caller must invalidate
		// for new data to appear; textSize is in dp and scaled by density in initPaint.
		this.widthSizes = widthSizes; // 每阶段的人数
		this.maxWidth = maxWidth;
		this.heightSizes = heightSizes; // 每阶段的停留时间
		this.colors = colors;
		this.shadeColors = shadeColors;
		this.titles = titles;
		this.abnormals = abnormals;
		this.textSize = textSize;
	}

	public void setOnHopperClickListener(OnHopperClickListener hopperListener) {
		mHopperListener = hopperListener;
	}

	public void setBoldIndex(int boldIndex) {
		this.boldIndex = boldIndex;
	}

	/**
	 * Callback for a tap inside a layer, receiving the view and the layer index counted from the
	 * top.
	 */
	public interface OnHopperClickListener {
		public void onHopperClick(CustomerHopperView hopperView, int index);
	}
}

/*
 * Draws a range slider's track with tick marks and labels, and snaps thumb positions to ticks. The
 * constructor fixes the track ends and tick spacing and loads the labels from a resource array.
 * draw paints the line and then the ticks, refilling the list of tick x coordinates that
 * getCircles returns, so that list stays empty until the first draw.
 */
package com.nd.cloudoffice.chatrecord.widget.range;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.nd.cloudoffice.chatrecord.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 范围滑块（绘制进度条）
 */
class Bar {
	private final float mLeftX;
	private final float mRightX;
	private final float mY;

	private final float mTickStartY;
	private final float mTickEndY;
	private final float mTickHeight;

	private final Paint mPaint;
	private float mTickDistance;
	private int mNumSegments;
	private Context mContext;
	private List<String> textAllArrs = new ArrayList<>();
	// 记录各刻度的X坐标
	private List<Float> mCircles = new ArrayList<>();

	Bar(Context context, float leftX, float y, float length, int tickCount, float tickHeight,
		float barWeight, int barColor) {
		mContext = context;
		mLeftX = leftX;
		mRightX = leftX + length;
		mY = y;
		mNumSegments = tickCount - 1;
		// Ticks sit at both ends, so the spacing is the length over tickCount minus one: a length
		// of 600 with 7 ticks gives 6 segments of 100 pixels. tickCount must be at least 2 for the
		// spacing to be finite.
		mTickDistance = length / mNumSegments;
		// Tick height arrives in dp and is converted to pixels, while barWeight goes to the paint
		// unchanged.
		mTickHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tickHeight,
				context.getResources().getDisplayMetrics());
		mTickStartY = mY - mTickHeight / 2f;
		mTickEndY = mY + mTickHeight / 2f;

		mPaint = new Paint();
		mPaint.setColor(barColor);
		mPaint.setStrokeWidth(barWeight);
		mPaint.setAntiAlias(true);
		String[] timeAllStrings = context.getResources().getStringArray(R.array.range_times_all);
		Collections.addAll(textAllArrs, timeAllStrings);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private void drawTicks(Canvas canvas) {
		float startY, endY;
		mCircles.clear();
		for (int i = 0; i <= mNumSegments; i++) {
			final float x = mLeftX + i * mTickDistance;
			// 开始点
			startY = mY;
			// Even-index ticks point down and get the label at the same index, so the array needs
			// an entry for every even index up to the segment count; odd ticks point up.
			if (i % 2 == 0) {
				// 结束点
				endY = mY + (mTickHeight / 2);
				// 绘制文字
				String text = textAllArrs.get(i);
				float textWidth = mPaint.measureText(text);  // 文字宽度
				int textDip2px = dip2px(mContext, 10);  // 偏移量
				// The bar color is restored after the label so that the tick line drawn next keeps
				// it.
				int barColor = mPaint.getColor();
				mPaint.setColor(Color.parseColor("#666666"));
				mPaint.setTextSize(30f);  // 文字大小
				float wu = x - textWidth / 2;
				canvas.drawText(text, wu, endY + textDip2px, mPaint);
				mPaint.setColor(barColor);
			} else {
				// 结束点
				endY = mY - (mTickHeight / 2);
			}
			canvas.drawLine(x, startY, x, endY, mPaint);
			// 记录刻度X坐标
			mCircles.add(x);
		}
		// 最后一个刻度
		canvas.drawLine(mRightX, mTickStartY, mRightX, mTickEndY, mPaint);
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 绘制横线和刻度
	 */
	void draw(Canvas canvas) {
		canvas.drawLine(mLeftX, mY, mRightX, mY, mPaint);
		drawTicks(canvas);
	}

	public List<Float> getCircles() {
		return mCircles;
	}

	float getLeftX() {
		return mLeftX;
	}

	float getNearestTickCoordinate(Thumb pressedThumb) {
		final int nearestTickIndex = getNearestTickIndex(pressedThumb);
		return mLeftX + (nearestTickIndex * mTickDistance);
	}

	/*
	 * 获取距离滑块最近的刻度索引
	 */
	int getNearestTickIndex(Thumb pressedThumb) {
		// Adding half a spacing before truncating rounds to the nearest tick: with leftX 0 and a
		// spacing of 100, x 149 gives index 1 and x 151 gives 2.
		return (int) ((pressedThumb.getX() - mLeftX + (mTickDistance / 2f)) / mTickDistance);
	}

	float getRightX() {
		return mRightX;
	}

	void setTickCount(int tickCount) {
		final float barLength = mRightX - mLeftX;
		mNumSegments = tickCount - 1;
		mTickDistance = barLength / mNumSegments;
	}
}

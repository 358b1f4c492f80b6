package com.nd.erp.todo.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Background of a detail form: white, with a grey label column of the given width from the given
 * left and top offsets.
 */
public class DetailBackGround extends Drawable {
	private final int mLeft;
	private final int mTop;
	private final int mLabelWidth;
	private final Paint mPaint = new Paint();

	public DetailBackGround(int left, int top, int labelWidth) {
		mLeft = left;
		mTop = top;
		mLabelWidth = labelWidth;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		mPaint.setColor(0xFFF2F2F2);
		canvas.drawRect(mLeft, mTop, mLeft + mLabelWidth, getBounds().bottom, mPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}
}

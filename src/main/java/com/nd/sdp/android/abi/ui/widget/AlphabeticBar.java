/*
 * Vertical index strip that draws "#" and A to Z from top to bottom and reports the entry under
 * the finger to a listener. Each touch position maps to an index. mChoose remembers the
 * highlighted entry, so the listener fires only when the entry changes. onDraw paints that entry
 * bold in the pressed colour, and onMeasure derives the text size from the measured height.
 */
package com.nd.sdp.android.abi.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.sdp.android.abi.R;

public class AlphabeticBar extends View {

	public static String[] LETTER_INDEX = new String[] {"#", "A", "B",
			"C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Index of the highlighted entry; -1 means none.
	 */
	int mChoose = -1;
	Paint mPaint = new Paint();
	/**
	 * True while a touch is in progress; controls the background fill.
	 */
	boolean mShowBkg = false;

	OnTouchingLetterChangedListener mOnTouchingLetterChangedListener;

	private int mBgColor;
	private int mTextColor;
	private int mTextSize;
	private int mTextColorPressed;

	public AlphabeticBar(Context context) {
		super(context);
		init(context);
	}

	public AlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
		setWillNotDraw(false);
		mBgColor = getResources().getColor(R.color.abi_base_gray_bg);
		mTextColor = getResources().getColor(R.color.abi_base_blue_bg);
		mTextColorPressed = getResources().getColor(R.color.abi_base_blue_bg_pressed);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = mChoose;
		final OnTouchingLetterChangedListener listener = mOnTouchingLetterChangedListener;

		// Maps the touch height to an entry: with height 540 and 27 entries, y = 100 gives
		// (int)(100/540*27) = 5, which is "E".
		final int index = (int) (y / getHeight() * LETTER_INDEX.length);
		switch (action) {
		// Release or cancel clears the highlight and the background. Every other action shows the
		// background and may pick an entry.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mChoose = -1;
			mShowBkg = false;
			invalidate();
			break;
        default:
			mShowBkg = true;
			// Fires only on a change of entry, so dragging within one letter does not repeat the
			// callback; out-of-range indices are ignored.
			if (oldChoose != index) {
				if (index >= 0 && index < LETTER_INDEX.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(LETTER_INDEX[index]);
					}
					mChoose = index;
					invalidate();
				}
			}
			break;
		}
		// Every event is consumed, so the bar keeps receiving the whole gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mShowBkg) {
			canvas.drawColor(mBgColor);
		}
		mPaint.setTextSize(mTextSize);
		mPaint.setColor(mTextColor);
		mPaint.setAntiAlias(true);
		float fHeight = getHeight();
		float fWidth = getWidth();
		// Row height is slightly under an equal share, and each baseline sits at (i+1) rows: with
		// height 540 the row is 19.5, so "A" (i = 1) is drawn at 39.
		float fItemHeight = fHeight / LETTER_INDEX.length - 0.5f;
		for (int i = 0; i < LETTER_INDEX.length; i++) {
			if (i == mChoose) {
				mPaint.setFakeBoldText(true);
				mPaint.setColor(mTextColorPressed);
			} else {
				mPaint.setFakeBoldText(false);
				mPaint.setColor(mTextColor);
			}
			// x坐标等于中间-字符串宽度的一半.
			float xPos = fWidth / 2.0f - mPaint.measureText(LETTER_INDEX[i]) / 2.0f;
			float yPos = (i) * fItemHeight + fItemHeight;
			canvas.drawText(LETTER_INDEX[i], xPos, yPos, mPaint);
		}
		// Clears bold, colour and size after drawing; all of them are set again at the start of
		// the next draw.
		mPaint.reset();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Text is half a row tall: a measured height of 540 gives 540 * 0.5 / 27 = 10.
		mTextSize = (int) (getMeasuredHeight() * 0.5 / LETTER_INDEX.length);
	}

	/**
	 * 向外公开的方法
	 * 
	 * @param listener
	 */
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener listener) {
		this.mOnTouchingLetterChangedListener = listener;
	}

	/**
	 * 接口
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

}

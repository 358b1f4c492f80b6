/*
 * Extends TextView so that touches on its left or right compound drawable call separate listeners,
 * judged by the x position at ACTION_DOWN.
 */
package com.nd.android.cmjlibrary.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 扩展TextView,支持左右图标点击监听
 */
public class XTextView extends TextView {
	/**
	 * Positions in the array from getCompoundDrawables, which is ordered left, top, right, bottom.
	 */
	final int indexLeft = 0;
	final int indexTop = 1;
	final int indexRight = 2;
	final int indexBottom = 3;
	private DrawableLeftListener drawableLeftListener;
	private DrawableRightListener drawableRightListener;

	public XTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public XTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XTextView(Context context) {
		super(context);
	}

	public interface DrawableRightListener {
		void onDrawableRightClick(View view);
	}

	public interface DrawableLeftListener {
		void onDrawableLeftClick(View view);
	}

	public void setDrawableLeftListener(DrawableLeftListener listener) {
		this.drawableLeftListener = listener;

	}

	public void setDrawableRightListener(DrawableRightListener listener) {
		this.drawableRightListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The right icon is tested first and, when hit, consumes the press; a hit on the left icon
		// still passes the event on to TextView.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (drawableRightListener != null) {
				Drawable drawableRight = getCompoundDrawables()[indexRight];
				// The hit zone is the drawable's bounds width measured from the view's edge,
				// ignoring padding. Example: a width of 300 and a 48 px icon gives x ≥ 252.
				if (drawableRight != null
						&& event.getX() >= (getWidth() - drawableRight.getBounds().width())) {
					drawableRightListener.onDrawableRightClick(this);
					return true;
				}
			}

			if (drawableLeftListener != null) {
				Drawable drawableLift = getCompoundDrawables()[indexLeft];
				if (drawableLift != null
						&& event.getX() <= drawableLift.getBounds().width()) {
					drawableLeftListener.onDrawableLeftClick(this);
				}
			}
		// ACTION_DOWN falls through to here with no effect before super handles the event.
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}

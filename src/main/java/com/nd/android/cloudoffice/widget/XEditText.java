/*
 * An EditText that reports taps on its left or right compound drawable to registered listeners. On
 * each touch release, onTouchEvent checks the right drawable's zone first, then the left, and
 * calls at most one listener. A release that fires a listener is not passed on to EditText; every
 * other event goes to the superclass as usual. Each side stays inactive until its setter supplies
 * a listener.
 */
package com.nd.android.cloudoffice.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @Description : 带左右两边是否需要监听的edittext
 */
public class XEditText extends EditText {

    /**左右的点击事件监听*/
    private DrawableRightListener mRightListener;
    private DrawableLeftListener mLeftListener;
    /**
     * Indices into the array from getCompoundDrawables, which is ordered left, top, right, bottom.
     */
    final int DRAWABLE_LEFT = 0;
    final int DRAWABLE_TOP = 1;
    final int DRAWABLE_RIGHT = 2;
    final int DRAWABLE_BOTTOM = 3;

    /**右边点击事件*/
    public interface DrawableRightListener {
        public void onDrawableRightClick(View view);
    }

    /**左边点击事件*/
    public interface DrawableLeftListener {
        public void onDrawableLeftClick(View view);
    }

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

	@SuppressLint("NewApi")
    public XEditText(Context context, AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only ACTION_UP is inspected, so down and move events reach EditText unchanged.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // 右侧响应区域
                if (mRightListener != null) {
                    // For a view 300 pixels wide whose right drawable bounds are 40 wide, releases
                    // at x of 260 or more count as a tap.
                    Drawable rightDrawable = getCompoundDrawables()[DRAWABLE_RIGHT];
                    // A release counts as a right-icon tap when its x is within the drawable's
                    // bounds width of the view's right edge.
                    if (rightDrawable != null && event.getX() >= (getWidth() - rightDrawable.getBounds().width())) {
                        mRightListener.onDrawableRightClick(this);
                        consumed = true;
                        // Breaking here skips the left check, so when both zones overlap on a
                        // narrow view only the right listener fires.
                        break;
                    }
                }

                // 左侧响应区域
                if (mLeftListener != null) {
                    Drawable leftDrawable = getCompoundDrawables()[DRAWABLE_LEFT];
                    // A release counts as a left-icon tap when its x is within the drawable's
                    // bounds width of the view's left edge.
                    if (leftDrawable != null && event.getX() <= leftDrawable.getBounds().width()) {
                        mLeftListener.onDrawableLeftClick(this);
                        consumed = true;
                        break;
                    }
                }
                break;
            default:
                break;
        }

        // Releases outside both zones, and all other actions, fall back to normal EditText touch
        // handling.
        if (!consumed) {
            consumed = super.onTouchEvent(event);
        }
        return consumed;
    }

    /**
     * Passing null removes the listener and turns left-side releases back into ordinary touches.
     */
    public void setDrawableLeftListener(DrawableLeftListener listener) {
        this.mLeftListener = listener;
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.mRightListener = listener;
    }

}

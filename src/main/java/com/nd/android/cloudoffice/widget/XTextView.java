/*
 * A TextView that turns short taps on its left or right compound drawable into listener calls.
 * onTouchEvent records where a gesture starts on ACTION_DOWN and where the latest move ended on
 * ACTION_MOVE. On ACTION_UP it drops the gesture as a drag if either coordinate moved by 10 or
 * more; otherwise it checks the right icon zone before the left. It returns true for every event
 * without calling super, so TextView's own touch handling never runs.
 */
package com.nd.android.cloudoffice.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

public class XTextView extends TextView {
    private DrawableRightListener mRightListener;
    private DrawableLeftListener mLeftListener;
    final int DRAWABLE_LEFT = 0;
    final int DRAWABLE_TOP = 1;
    final int DRAWABLE_RIGHT = 2;
    final int DRAWABLE_BOTTOM = 3;
    // 记录用户首次点击的位置坐标
    private float firstDownX;
    private float firstDownY;

    /**
     * Position of the latest ACTION_MOVE in the current gesture, compared with the first-down
     * position to tell a tap from a drag.
     */
    private float lastDownX;
    private float lastDownY;

    public interface DrawableRightListener {
        public void onDrawableRightClick(View view);
    }

    public interface DrawableLeftListener {
        public void onDrawableLeftClick(View view);
    }

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XTextView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            Class<?> cls = Hack.class;
            System.out.println(cls);
        }
    }

    @Override// 右侧、左侧图标区域点击响应
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            firstDownX = event.getX();
            firstDownY = event.getY();
            // 按下时重置移动位置，避免沿用上一次手势的坐标
            lastDownX = firstDownX;
            lastDownY = firstDownY;
            break;
        case MotionEvent.ACTION_MOVE:
            lastDownX = event.getX();
            lastDownY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            // Example: down at (5, 5) with the last move at (18, 7) gives disX 13, so the gesture
            // is a drag and no listener fires; a release with no move has distance zero.
            float disX = Math.abs(lastDownX - firstDownX);
            float disY = Math.abs(lastDownY - firstDownY);
            if (disX >= 10 || disY >= 10) {
                return true;
            }
            if (mRightListener != null) {
                Drawable rightDrawable = getCompoundDrawables()[DRAWABLE_RIGHT];
                // A hit here breaks out before the left zone is checked; with a view 300 wide and
                // a 40-wide icon, any x of 260 or more counts.
                if (rightDrawable != null && event.getX() >= (getWidth() - rightDrawable.getBounds().width())) {
                    mRightListener.onDrawableRightClick(this);
                    break;
                }
            }

            if (mLeftListener != null) {
                Drawable leftDrawable = getCompoundDrawables()[DRAWABLE_LEFT];
                if (leftDrawable != null && event.getX() <= leftDrawable.getBounds().width()) {
                    mLeftListener.onDrawableLeftClick(this);
                }
            }
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Null clears the listener, so releases in the left zone do nothing.
     */
    public void setDrawableLeftListener(DrawableLeftListener listener) {
        this.mLeftListener = listener;
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.mRightListener = listener;
    }

}

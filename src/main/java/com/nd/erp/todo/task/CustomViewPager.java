/*
 * Lets child views keep their own scroll gestures while the pager is on its first page. When a
 * touch lands inside the on-screen area of either registered child, the pager declines to
 * intercept it; every other touch follows normal ViewPager handling. Callers must register the
 * child ids and keep setPosition in step with the current page, because the check runs only while
 * position is 0 and the first id is positive.
 */
package com.nd.erp.todo.task;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Description :可以切换的viewpager
 *
 */
public class CustomViewPager extends ViewPager {
    //第一个可以滑动的view
    private int firshChildId;
    //第二个可以滑动的view
    private int secondChildId;

    //当前出在那个位置
    private int position = 0;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (position == 0 && firshChildId > 0) {
            View firstScroll = findViewById(firshChildId);
            View secondScroll = findViewById(secondChildId);
            if (null == firstScroll && null == secondScroll) {
                return super.onInterceptTouchEvent(event);
            }

            // An empty Rect contains no point, so a child that is not found can never match.
            Rect frame = new Rect();
            if (firstScroll != null) {
                firstScroll.getGlobalVisibleRect(frame);
            }
            Rect frame1 = new Rect();
            if (secondScroll != null) {
                secondScroll.getGlobalVisibleRect(frame1);
            }
            // Raw screen coordinates are compared with the global visible rectangles. Returning
            // false leaves the gesture with the child instead of turning the page.
            if (frame.contains((int) event.getRawX(), (int) event.getRawY())
                    || frame1.contains((int) event.getRawX(),
                    (int) event.getRawY())) {
                return false;
            }

        }

        return super.onInterceptTouchEvent(event);

    }

    public void setFirstScrollViewId(int id) {
        this.firshChildId = id;
    }

    /**
     * Not updated by the pager itself; the caller must set it whenever the page changes.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setSecondScrollViewId(int id) {
        this.secondChildId = id;
    }
}

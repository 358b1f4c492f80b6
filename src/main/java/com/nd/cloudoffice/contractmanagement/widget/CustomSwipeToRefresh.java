/*
 * Extends the pull-to-refresh container so that a gesture drifting sideways is left to child views
 * instead of being taken as a refresh pull. The x position is recorded on the down event and
 * compared on each move event.
 */
package com.nd.cloudoffice.contractmanagement.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.nd.sdp.imapp.fix.Hack;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private float prevX;

    /**
     * Device-scaled distance in pixels that a finger may move before it counts as a drag.
     */
    private int touchSlop;

    public CustomSwipeToRefresh(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction is not masked, so multi-touch actions carrying a pointer index fall through to
        // the default handling. Example: with touchSlop 24 and a down at x=100, a move to x=130
        // gives dx=30 > 24, so the event is not intercepted; a move to x=110 goes to super.
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            prevX = ev.getX();
            break;

        case MotionEvent.ACTION_MOVE:
            float curX = ev.getX();
            final float dx = curX - prevX;
            // 横向滑动超过阈值时不拦截，交给子View处理
            if (Math.abs(dx) > touchSlop) {
                return false;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

}

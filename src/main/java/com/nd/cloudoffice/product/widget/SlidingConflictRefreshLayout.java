/*
 * Keeps the pull-to-refresh container from claiming gestures that travel sideways, comparing
 * horizontal distance from the touch-down point with the system touch slop.
 */
package com.nd.cloudoffice.product.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 水平移动超过 touch slop 时不拦截事件，交给子 View 处理横向滑动；
 * 否则按 SwipeRefreshLayout 的默认逻辑处理。
 */
public class SlidingConflictRefreshLayout extends SwipeRefreshLayout
{
    private int mTouchSlop;
    private float mPrevX;

    public SlidingConflictRefreshLayout(Context context)
    {
        super(context);
        // Both constructors read the slop, since the threshold depends on the device's scaled
        // configuration.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SlidingConflictRefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Only the down position is stored, so distance is measured from the touch start,
                // not from the last move.
                mPrevX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                // With a 24 px slop and a down at x = 100, a move to 130 (30 px) is left to the
                // child, while a move to 110 (10 px) still goes to the refresh logic.
                if (Math.abs(curX - mPrevX) > mTouchSlop)
                {
                    return false;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

}

/*
 * Horizontal scroll view whose touch scrolling can be switched off. While canScroll is false,
 * onTouchEvent consumes every event without passing it to the superclass, so the view does not
 * move. canScroll starts false, so setCanScroll(true) must be called before the user can scroll.
 * isScrolled is a flag kept for callers and is not read here.
 */
package com.nd.cloudoffice.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

    private boolean canScroll;
    private boolean isScrolled;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public boolean isScrolled() {
        return isScrolled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onTouchEvent(ev);
        }
        return true;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setScrolled(boolean scrolled) {
        isScrolled = scrolled;
    }
}

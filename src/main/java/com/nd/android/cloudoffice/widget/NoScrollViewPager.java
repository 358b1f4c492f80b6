/*
 * A ViewPager whose swipe paging can be switched on and off. While noScroll is set, both touch
 * hooks return false without reaching the pager, so drags are neither intercepted nor handled, but
 * setCurrentItem still changes pages from code.
 */
package com.nd.android.cloudoffice.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * <p>Title: NoScrollViewPager.java</p>
 *
 * @description 支持禁止viewpager滑动, 通过修改 noScroll 为 true ，可以禁止viewpage滑动
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Starts true, so swiping stays off until setNoScroll(false) is called.
     */
    private boolean noScroll = true;

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet arrts) {
        super(context, arrts);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return noScroll?false:super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return noScroll?false:super.onInterceptTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

}

/*
 * Adds one extra listener to the contract list's tab strip. Each of the three ViewPager page
 * callbacks runs the parent's handling first, then passes the same arguments to the listener if
 * one is set.
 */
package viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The customer list's tab strip: the contract list's tab strip, which also tells a listener of
 * its pager's page changes.
 */
public class TabPageIndicator extends contractpagerindicator.TabPageIndicator {

    /**
     * Only one listener is kept: setting another replaces it, and null stops forwarding.
     */
    private ViewPager.OnPageChangeListener mListener;

    public TabPageIndicator(Context context) {
        super(context);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Calling super first lets the strip update before the listener sees the change.
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}

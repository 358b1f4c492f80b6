/*
 * A ScrollView that passes every scroll change, with the new and old offsets, to one optional
 * listener. The listener is called after the ScrollView's own handling, so its scroll position is
 * already updated.
 */
package com.nd.cloudoffice.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能够获取滑动距离,可以用来判断滑到底部的自定ScrollView控件
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Null until setScrollViewListener is called; each new call replaces the previous listener.
     */
    private ScrollViewListener scrollViewListener = null;

    public interface ScrollViewListener {

        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }


    public ObservableScrollView(Context context) {
        this(context, null);

    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener, scroll changes are handled only by the ScrollView.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }


}

/*
 * Drops any click that arrives within 300 ms of the last accepted one, and passes only accepted
 * clicks to performClick.
 */
package com.nd.android.meui.listener;

import android.view.View;

/**
 * 防快速点击
 */
public abstract class LimitQuickClickListener implements View.OnClickListener {
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long lastTime = System.currentTimeMillis();
        // The test is strictly greater, so a click exactly 300 ms after the last accepted one is
        // ignored.
        if (lastTime - lastClickTime > 300) {
            lastClickTime = lastTime;
            performClick(view);
        }
    }

    protected abstract void performClick(View view);
}

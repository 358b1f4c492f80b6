/*
 * Forwards a click to onNoDoubleClick only when more than 4000 ms have passed since the last
 * forwarded click; lastClickTime starts at 0, so the first click always passes, and dropped clicks
 * do not reset the timer.
 */
package com.nd.android.cloudoffice.widget;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 4000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}

/*
 * Counts down a duration shown as HH:mm:ss text and calls a listener when it runs out. A start
 * method records the total seconds and a wall-clock start time, creates a Handler and runs the
 * tick runnable once. Each tick computes the remaining time from those two fields, writes it into
 * the view and posts itself again, until the remaining time reaches one second. Pausing folds the
 * elapsed time back into the total seconds, so a later start resumes from there. The duration is
 * formatted and parsed as a UTC time of day, so values of 24 hours or more wrap around.
 */
package com.nd.hy.android.elearning.view.exam.widget;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.hy.android.commons.util.Ln;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeTextView extends TextView {
    String timeFormat = "HH:mm:ss";

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTimeoutListener(OnClickListener timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    private OnClickListener timeoutListener;

    public enum TimerState {
        RUNNING, PAUSE, TIMEOUT;
    }

    private long startMillis;
    TimerState timerState = TimerState.TIMEOUT;

    /**
     * Negative totals are ignored. Removing callbacks from the previous handler keeps only one
     * tick chain running. The new Handler binds to the calling thread's Looper, so ticks run on
     * that thread.
     */
    public void startTimer(long totalSecond) {
        if (totalSecond >= 0) {
            this.totalSeconds = totalSecond;
            if (handler != null)
                handler.removeCallbacks(timerRunnable);
            handler = new Handler();
            this.startMillis = System.currentTimeMillis();
            timerState = TimerState.RUNNING;
            timerRunnable.run();
        }
    }

    private long totalSeconds;

    public void startTimer() {
        if (getText() == null || getText().length() == 0) {
            return;
        }
        // Reads the duration back from the displayed text, e.g. "00:01:30" becomes 90. Unparseable
        // text gives 0, so the first tick shows 00:00:01 and fires the timeout at once.
        this.totalSeconds = getSecondByString(this.getText().toString(), timeFormat);
        if (handler != null)
            handler.removeCallbacks(timerRunnable);
        handler = new Handler();
        this.startMillis = System.currentTimeMillis();
        timerState = TimerState.RUNNING;
        timerRunnable.run();
    }

    public void pauseTimer() {
        long stopTime = System.currentTimeMillis();
        // Remaining milliseconds are truncated to whole seconds. Example: 90 seconds, paused 2500
        // ms after start, gives 87500 ms and then 87 seconds.
        this.totalSeconds = this.totalSeconds * 1000 - (stopTime - this.startMillis);
        this.totalSeconds = this.totalSeconds / 1000;
        handler.removeCallbacks(timerRunnable);
        timerState = TimerState.PAUSE;
    }

    Handler handler;
    Runnable timerRunnable = new Runnable() {
        public void run() {
            // Remaining milliseconds since the last start. Clamping to 1000 makes the last value
            // shown 00:00:01 and ends the chain with a single timeout callback.
            long subTime = TimeTextView.this.totalSeconds * 1000 - (System.currentTimeMillis() - startMillis);
            if (subTime <= 1000)
                subTime = 1000;
            String sub = formatTime(subTime);
            setText(sub);
            if (subTime <= 1000) {
                if (timeoutListener != null)
                    timeoutListener.onClick(TimeTextView.this);
                timerState = TimerState.TIMEOUT;
            } else {
                // schedule the next tick on the next full second
                long now = SystemClock.uptimeMillis();
                // Rounds up to the next whole second of the uptime clock, e.g. now = 12345 gives
                // next = 13000, so the text changes near second boundaries.
                long next = now + (1000 - now % 1000);
                handler.postAtTime(timerRunnable, next);
            }
        }
    };

    private String formatTime(long time) {
        return TimeTextView.getStringByMilliSecond(time, timeFormat);
    }

    /**
     * 根据时间得到秒钟
     */
    public static long getSecondByString(String user_time, String format) {
        long resLong = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // UTC makes the parsed time of day equal its offset from the epoch, so getTime() is the
        // duration itself in milliseconds.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d;
        try {
            d = sdf.parse(user_time);
            resLong = d.getTime();
            resLong = resLong / 1000;

        } catch (ParseException e) {
            Ln.d(e.getMessage());

        }
        return resLong;
    }

    public static String getStringByMilliSecond(long milliSeconds, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(milliSeconds));
    }
}

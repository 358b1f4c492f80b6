/*
 * Runs a per-second count-down on the main looper's Handler and reports each remaining value, with
 * its text, to a TimerChange. start resets and schedules the first tick, each tick reschedules
 * itself while time is left, and stop or reaching zero ends it.
 */
package com.nd.hy.android.problem.extras.timer;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/** Counts seconds down on the main thread, telling its listener each second until none is left. */
public class CountDownTimer {
    private final TimerChange listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long left;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after stop returns here without counting or reporting.
            if (!running) {
                return;
            }
            left--;
            listener.timeout(left, format(left));
            if (left > 0) {
                handler.postDelayed(this, 1000);
            } else {
                running = false;
            }
        }
    };

    public CountDownTimer(TimerChange listener) {
        this.listener = listener;
    }

    /** Starts from totalSeconds after a delay (milliseconds). */
    public void start(long totalSeconds, long delayMillis) {
        stop();
        left = totalSeconds;
        running = true;
        // The extra 1000 ms means the first report comes a full second after the delay. For
        // example, start(3, 0) reports 2, 1 and 0 at one-second steps and then stops; start(0, 0)
        // reports -1 with text "00:00".
        handler.postDelayed(tick, delayMillis + 1000);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Negative input shows as "00:00"; 59 gives "00:59", and 3725 gives "1:02:05".
     */
    static String format(long seconds) {
        long s = Math.max(seconds, 0);
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}

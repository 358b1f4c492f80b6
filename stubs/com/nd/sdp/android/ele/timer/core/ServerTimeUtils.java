package com.nd.sdp.android.ele.timer.core;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Stand-in for the e-learning timer library (not in this project, not served): the server's clock,
 * as the difference between a time the server gave and the device's clock when it gave it.
 */
public final class ServerTimeUtils {
    private static GetTimeable sTimeable;
    private static Long sOffset;

    private ServerTimeUtils() {
    }

    public static void init(Context context, GetTimeable timeable) {
        sTimeable = timeable;
    }

    public static boolean isTimerReady() {
        return sOffset != null;
    }

    /** The server's time now, or the device's before the server was asked. */
    public static long getServerTimeMillis() {
        return System.currentTimeMillis() + (sOffset == null ? 0 : sOffset);
    }

    public static void onDestroy() {
        sOffset = null;
        sTimeable = null;
    }

    /** Asks the server for its time off the main thread and sets the clock by it. */
    public static class QueryTimeTask extends AsyncTask<Void, Void, Object> {
        public interface QueryTimeCallback {
            void onDoSuccess(Long time);

            void onDoFail(Throwable throwable);
        }

        private final QueryTimeCallback callback;

        public QueryTimeTask(QueryTimeCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                if (sTimeable == null) {
                    throw new IllegalStateException("no server to ask the time");
                }
                long time = sTimeable.queryTime();
                sOffset = time - System.currentTimeMillis();
                return time;
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result instanceof Throwable) {
                callback.onDoFail((Throwable) result);
            } else {
                callback.onDoSuccess((Long) result);
            }
        }

        public void execute() {
            executeOnExecutor(THREAD_POOL_EXECUTOR);
        }
    }
}

package com.nd.hy.android.commons.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs {@link #call} on a background thread, then hands the result or the failure to the
 * callbacks on the main thread, and always calls {@link #onFinally} last.
 */
public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void execute() {
        try {
            onPreExecute();
        } catch (Exception e) {
            onException(e);
            onFinally();
            return;
        }
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResultT result = call();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                onSuccess(result);
                            } catch (Exception e) {
                                onException(e);
                            } finally {
                                onFinally();
                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                onException(e);
                            } finally {
                                onFinally();
                            }
                        }
                    });
                }
            }
        });
    }

    protected void onPreExecute() throws Exception {
    }

    protected void onSuccess(ResultT t) throws Exception {
    }

    protected void onException(Exception e) throws RuntimeException {
        Ln.e(e);
    }

    protected void onFinally() throws RuntimeException {
    }
}

package com.nd.smartcan.frame.command;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the host framework's command runner: a pool of background threads. */
public final class CommandHandler {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CommandHandler() {
    }

    public static <T> void postCommand(final RequestCommand<T> command, final CommandCallback<T> callback) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    result = command.execute();
                } catch (Exception e) {
                    error = e;
                }
                if (callback == null) {
                    return;
                }
                final T r = result;
                final Exception e = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (e == null) {
                            callback.onSuccess(r);
                        } else {
                            callback.onFail(e);
                        }
                    }
                });
            }
        });
    }
}

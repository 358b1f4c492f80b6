/*
 * Shares one DecompressThread among all callers that ask for the same path, and passes its result
 * on to every listener registered for that path. The two static maps are keyed by path: one holds
 * the running thread, the other holds the weakly held listeners. When the thread reports back
 * through onComplete or onError, the work is posted to the main looper. There the path is handed
 * to FileCryptHelper.encode, both map entries are dropped, and each listener that can still be
 * reached is called. getInstance must run before any other method, because it is what creates the
 * maps.
 */
package com.nd.hy.android.platform.course.view.player.reader.html5;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.platform.course.view.player.FileCryptHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DecompressThreadManager implements DecompressThread.Callback {

    /**
     * Created lazily by getInstance, together with both maps.
     */
    private static DecompressThreadManager instance;

    /**
     * A key is present only while its thread has not yet reported back; exists reads this map to
     * decide whether to start a thread.
     */
    private static Map<String, DecompressThread> threads;
    /**
     * Weak references let a listener that has been garbage-collected be skipped instead of kept
     * alive until decompression ends.
     */
    private static Map<String, List<WeakReference<DecompressListener>>> listenersByPath;

    public static DecompressThreadManager getInstance() {

        if (instance == null) {
            instance = new DecompressThreadManager();
            threads = new ConcurrentHashMap<>();
            listenersByPath = new ConcurrentHashMap<>();
        }

        return instance;
    }

    public static final String FLAG_OK = "ok";

    public boolean exists(String path) {
        return threads.containsKey(path);
    }

    /**
     * For a new path, the listener list is stored before thread.start, so the callbacks always
     * find it. For a known path, the listener is only appended, which relies on both maps holding
     * the same keys.
     */
    public void addTask(final String path, final DecompressListener decompressListener) {
        if (!exists(path)) {
            final DecompressThread thread = new DecompressThread(path, this);
            threads.put(path, thread);
            final List<WeakReference<DecompressListener>> listeners = new ArrayList<WeakReference<DecompressListener>>();
            listeners.add(new WeakReference<>(decompressListener));
            listenersByPath.put(path, listeners);
            thread.start();
        } else {
            listenersByPath.get(path).add(new WeakReference<>(decompressListener));
        }
    }

    /**
     * Clears the bookkeeping but does not stop running threads. When such a thread later reports,
     * its path is still encoded, but no listener is found, so nothing is called.
     */
    public void cleanTask() {
        threads.clear();
        listenersByPath.clear();
    }

    @Override
    public void onComplete(final String path, final String destDir) {
        // Posting to the main looper runs the listeners on the UI thread and applies the map
        // changes there one at a time.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // Runs before the listener lookup, so it happens even when no listeners remain.
                FileCryptHelper.encode(path);

                // Dropping the thread entry first means a later addTask for this path starts a
                // fresh thread instead of joining a finished one.
                threads.remove(path);
                List<WeakReference<DecompressListener>> listeners = listenersByPath.get(path);
                if (listeners == null) {
                    return;
                }
                for (WeakReference<DecompressListener> listener : listeners) {
                    if (listener != null && listener.get() != null) {
                        listener.get().onComplete(destDir);
                    }
                }
                listenersByPath.remove(path);
            }
        });


    }

    @Override
    public void onError(final String path, final Exception error) {
        // Same sequence as onComplete, except that listeners receive the exception instead of a
        // directory.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                FileCryptHelper.encode(path);

                threads.remove(path);
                List<WeakReference<DecompressListener>> listeners = listenersByPath.get(path);
                if (listeners == null) {
                    return;
                }
                for (WeakReference<DecompressListener> listener : listeners) {
                    if (listener != null && listener.get() != null) {
                        listener.get().onError(error);
                    }
                }
                listenersByPath.remove(path);
            }
        });
    }
}

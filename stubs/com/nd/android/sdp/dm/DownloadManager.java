package com.nd.android.sdp.dm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.android.sdp.dm.downloader.BaseDownloader;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the download SDK's manager: downloads each address on a worker thread into the
 * options' folder and file name (a file already there is kept unless forceOverride), and tells the
 * registered listeners on the main thread of progress, completion, error (the HTTP status, or -1)
 * and cancellation. No notification bar.
 */
public enum DownloadManager {
    INSTANCE;

    private final List<DownloadObserver.OnDownloadLisener> mListeners = new CopyOnWriteArrayList<>();
    private final Set<String> mCancelled = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public void registerDownloadListener(Context context, DownloadObserver.OnDownloadLisener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterDownloadListener(DownloadObserver.OnDownloadLisener listener) {
        mListeners.remove(listener);
    }

    public void cancel(Context context, String url) {
        mCancelled.add(url);
    }

    public void start(Context context, final String url, final DownloadOptions options) {
        mCancelled.remove(url);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                download(url, options);
            }
        });
    }

    private void download(final String url, DownloadOptions options) {
        File target = new File(options.getParentDirPath(), options.getFileName());
        if (target.exists() && !options.isForceOverride()) {
            post(url, 2, 0, 0);
            return;
        }
        File part = new File(target.getPath() + ".part");
        try {
            BaseDownloader downloader = options.getDownloader().newInstance();
            InputStream in = downloader.open(url);
            long total = downloader.getLength();
            long done = 0;
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (mCancelled.remove(url)) {
                        out.close();
                        part.delete();
                        post(url, 3, 0, 0);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    post(url, 1, done, total < 0 ? done : total);
                }
            } finally {
                out.close();
                in.close();
            }
            if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
                throw new IOException("Cannot write " + target);
            }
            post(url, 2, 0, 0);
        } catch (BaseDownloader.DownloadException e) {
            part.delete();
            post(url, 4, e.status, 0);
        } catch (Exception e) {
            part.delete();
            post(url, 4, -1, 0);
        }
    }

    /** what: 1 progress, 2 complete, 3 cancel, 4 error (a = code). */
    private void post(final String url, final int what, final long a, final long b) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadObserver.OnDownloadLisener l : mListeners) {
                    if (what == 1) {
                        l.onProgress(url, a, b);
                    } else if (what == 2) {
                        l.onComplete(url);
                    } else if (what == 3) {
                        l.onCancel(url);
                    } else {
                        l.onError(url, (int) a);
                    }
                }
            }
        });
    }
}

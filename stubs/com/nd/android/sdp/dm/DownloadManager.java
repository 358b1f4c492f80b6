package com.nd.android.sdp.dm;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.nd.android.sdp.dm.downloader.BaseDownloader;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.state.State;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the download SDK's manager: downloads each address on a worker thread (with the
 * options' downloader) into the options' folder and file name (a file already there is kept
 * unless forceOverride), keeps a record per address in memory and tells the registered listeners
 * on the main thread of progress, completion, pause, cancellation and error (the HTTP status, or
 * -1). A paused download starts over when started again. No notification bar.
 */
public enum DownloadManager {
    INSTANCE;

    private static final int CANCELLED = 1;
    private static final int PAUSED = 2;

    private final ExecutorService pool = Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, BaseDownloadInfo> records = new ConcurrentHashMap<>();
    /** url -> stop request (0 none, CANCELLED, PAUSED) of its running task. */
    private final Map<String, int[]> running = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<DownloadObserver.OnDownloadLisener> listeners = new CopyOnWriteArrayList<>();

    public void registerDownloadListener(Context context, DownloadObserver.OnDownloadLisener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void unregisterDownloadListener(DownloadObserver.OnDownloadLisener listener) {
        listeners.remove(listener);
    }

    public void start(Context context, String url, DownloadOptions options) {
        start(context, url, null, options);
    }

    public void start(Context context, final String url, String md5, final DownloadOptions options) {
        if (url == null || running.containsKey(url)) {
            return;
        }
        String dir = options.getParentDirPath();
        if (dir == null) {
            File base = context.getExternalFilesDir("downloads");
            dir = (base != null ? base : new File(context.getFilesDir(), "downloads")).getAbsolutePath();
        }
        String name = options.getFileName();
        if (name == null) {
            String last = Uri.parse(url).getLastPathSegment();
            name = last == null ? String.valueOf(url.hashCode()) : last;
        }
        final File target = new File(dir, name);
        final BaseDownloadInfo info = new BaseDownloadInfo();
        info.setUrl(url);
        info.setMd5(md5);
        info.setFilePath(target.getAbsolutePath());
        info.setState(State.WAITING);
        records.put(url, info);
        final int[] stop = new int[1];
        running.put(url, stop);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                download(url, withParams(url, options.getUrlParams()), target, info, stop, options);
            }
        });
    }

    private static String withParams(String url, Map<String, String> params) {
        if (params.isEmpty()) {
            return url;
        }
        Uri.Builder b = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.appendQueryParameter(e.getKey(), e.getValue());
        }
        return b.build().toString();
    }

    private void download(final String url, String address, File target, BaseDownloadInfo info, int[] stop,
                          DownloadOptions options) {
        DownloadOptions.DownloadLogger logger = options.getDownloadLogger();
        info.setState(State.DOWNLOADING);
        if (target.exists() && !options.isForceOverride()) {
            info.setTotalSize(target.length());
            info.setCurrentSize(target.length());
            info.setState(State.FINISHED);
            running.remove(url);
            tell(url, 0);
            return;
        }
        File part = new File(target.getPath() + ".part");
        try {
            if (logger != null) {
                logger.log("download " + address);
            }
            BaseDownloader downloader = options.getDownloader().newInstance();
            InputStream in = downloader.open(address);
            info.setHttpState(200);
            long total = downloader.getLength();
            info.setTotalSize(total);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                in.close();
                throw new IOException("cannot make " + parent);
            }
            long done = 0;
            long lastTold = 0;
            try (OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (stop[0] != 0) {
                        break;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    info.setCurrentSize(done);
                    if (done - lastTold >= 64 * 1024) {
                        lastTold = done;
                        tellProgress(url, done, total < 0 ? done : total);
                    }
                }
            } finally {
                in.close();
            }
            if (stop[0] == CANCELLED) {
                part.delete();
                info.setState(State.CANCEL);
                tell(url, CANCELLED);
            } else if (stop[0] == PAUSED) {
                part.delete();
                info.setState(State.PAUSING);
                tell(url, PAUSED);
            } else {
                if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
                    throw new IOException("cannot write " + target);
                }
                if (total < 0) {
                    info.setTotalSize(done);
                }
                info.setState(State.FINISHED);
                tellProgress(url, done, info.getTotalSize());
                tell(url, 0);
            }
        } catch (BaseDownloader.DownloadException e) {
            part.delete();
            info.setHttpState(e.status);
            finishError(url, info, e.status);
        } catch (Exception e) {
            if (logger != null) {
                logger.log("download failed " + address + ": " + e);
            }
            part.delete();
            finishError(url, info, -1);
        } finally {
            running.remove(url);
        }
    }

    private void finishError(final String url, BaseDownloadInfo info, final int code) {
        info.setState(State.ERROR);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadObserver.OnDownloadLisener l : listeners) {
                    l.onError(url, code);
                }
            }
        });
    }

    private void tellProgress(final String url, final long done, final long total) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadObserver.OnDownloadLisener l : listeners) {
                    l.onProgress(url, done, total);
                }
            }
        });
    }

    private void tell(final String url, final int how) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadObserver.OnDownloadLisener l : listeners) {
                    if (how == CANCELLED) {
                        l.onCancel(url);
                    } else if (how == PAUSED) {
                        l.onPause(url);
                    } else {
                        l.onComplete(url);
                    }
                }
            }
        });
    }

    public void cancel(Context context, String url) {
        if (url == null) {
            return;
        }
        int[] stop = running.get(url);
        if (stop != null) {
            stop[0] = CANCELLED;
        } else {
            BaseDownloadInfo info = records.get(url);
            if (info != null && info.getState() != State.FINISHED) {
                info.setState(State.CANCEL);
            }
        }
    }

    public void pause(Context context, String url) {
        int[] stop = url == null ? null : running.get(url);
        if (stop != null) {
            stop[0] = PAUSED;
        }
    }

    /** A copy of the record of that address in the given class, or null when there is none. */
    public <T extends IDownloadInfo> T getDownloadInfo(Context context, Class<T> type, String url)
            throws IllegalAccessException, InstantiationException {
        BaseDownloadInfo r = url == null ? null : records.get(url);
        if (r == null) {
            return null;
        }
        T t = type.newInstance();
        t.setUrl(r.getUrl());
        t.setState(r.getState());
        t.setCurrentSize(r.getCurrentSize());
        t.setTotalSize(r.getTotalSize());
        t.setFilePath(r.getFilePath());
        t.setMd5(r.getMd5());
        t.setHttpState(r.getHttpState());
        return t;
    }
}

package modify.com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import modify.com.liulishuo.filedownloader.util.FileDownloadUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the maker's copy of FileDownloader's task (not served): downloads the url into the
 * path on its own thread and tells the listener, on the main thread, how it goes.
 */
public class BaseDownloadTask {

    private final String mUrl;
    private final OkHttpClient mClient;
    private String mPath;
    private FileDownloadListener mListener;
    private volatile boolean mPaused;

    BaseDownloadTask(String url, OkHttpClient client) {
        mUrl = url;
        mClient = client;
    }

    public BaseDownloadTask setPath(String path) {
        mPath = path;
        return this;
    }

    /**
     * The count is ignored in this stub, which reports progress after every block it reads; in
     * FileDownloader the count caps how many progress callbacks a download makes.
     */
    public BaseDownloadTask setCallbackProgressTimes(int times) {
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getPath() {
        return mPath;
    }

    public int getId() {
        return FileDownloadUtils.generateId(mUrl, mPath);
    }

    void pause() {
        mPaused = true;
    }

    public int start() {
        FileDownloader.getImpl().running(this);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int so = 0;
                int total = 0;
                try {
                    Response response = mClient.newCall(new Request.Builder().url(mUrl).build()).execute();
                    if (!response.isSuccessful()) {
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    total = (int) response.body().contentLength();
                    File file = new File(mPath);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (mPaused) {
                            out.close();
                            in.close();
                            post(main, 1, so, total, null);
                            return;
                        }
                        out.write(buf, 0, n);
                        so += n;
                        post(main, 0, so, total > 0 ? total : so, null);
                    }
                    out.close();
                    in.close();
                    post(main, 2, so, total, null);
                } catch (Exception e) {
                    post(main, 3, so, total, e);
                } finally {
                    FileDownloader.getImpl().done(BaseDownloadTask.this);
                }
            }
        }).start();
        return getId();
    }

    private void post(Handler main, final int what, final int so, final int total, final Throwable e) {
        if (mListener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (what == 0) {
                    mListener.progress(BaseDownloadTask.this, so, total);
                } else if (what == 1) {
                    mListener.paused(BaseDownloadTask.this, so, total);
                } else if (what == 2) {
                    mListener.completed(BaseDownloadTask.this);
                } else {
                    mListener.error(BaseDownloadTask.this, e);
                }
            }
        });
    }
}

package modify.com.liulishuo.filedownloader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import modify.com.liulishuo.filedownloader.util.FileDownloadHelper;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the maker's copy of FileDownloader (not served): makes download tasks with the
 * client that init's maker gives, and pauses the running ones.
 */
public class FileDownloader {

    private static final FileDownloader sImpl = new FileDownloader();
    private OkHttpClient mClient = new OkHttpClient();
    private final List<BaseDownloadTask> mRunning = new ArrayList<BaseDownloadTask>();

    /**
     * Ignores the context, unlike the library's init, which holds it.
     */
    public static void init(Context context, FileDownloadHelper.OkHttpClientCustomMaker maker) {
        if (maker != null) {
            sImpl.mClient = maker.customMake();
        }
    }

    public static FileDownloader getImpl() {
        return sImpl;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url, mClient);
    }

    synchronized void running(BaseDownloadTask task) {
        mRunning.add(task);
    }

    synchronized void done(BaseDownloadTask task) {
        mRunning.remove(task);
    }

    public synchronized void pause(int id) {
        for (BaseDownloadTask task : mRunning) {
            if (task.getId() == id) {
                task.pause();
            }
        }
    }

    public synchronized void pauseAll() {
        for (BaseDownloadTask task : mRunning) {
            task.pause();
        }
    }

    /**
     * Empty here, as is unBindService; the library's pair binds and unbinds its download service.
     */
    public void bindService() {
    }

    public void unBindService() {
    }
}

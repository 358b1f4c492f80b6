/*
 * Builds the threads that do the downloading. createTaskThread returns a DownloadTaskThread that
 * reports to the given listener, and createResourceThread returns an HttpResourceThread for one
 * file. HttpResourceThread can ask the server for a file's size. Its download method then writes
 * the body into a file under the task's folder, resuming with a Range request from the bytes
 * already on disk, and saves the resource's progress. About once a second it also reports speed
 * and overall task progress to the delegate. A subclass can override either factory method to
 * supply other thread types.
 */
package com.nd.hy.android.download.core.service.thread;

import android.content.Context;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.download.core.base.Config;
import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.exception.DownloadException;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.hy.android.download.core.service.thread.base.DownloadTaskThreadDelegate;
import com.nd.hy.android.download.core.service.thread.base.DownloadThreadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/** Makes the threads of a download: one per task, and one per resource of the task (over HTTP). */
public class DownloadThreadFactory {
    public AbsDownloadTaskThread createTaskThread(Context context, DownloadTask task, DownloadThreadListener listener) {
        return new DownloadTaskThread(context, task, listener);
    }

    public AbsDownloadResourceThread createResourceThread(Context context, DownloadResource resource,
                                                          DownloadTaskThreadDelegate delegate) {
        return new HttpResourceThread(context, resource, delegate);
    }

    /** Fetches a resource over HTTP into the task's folder, going on from a partial file. */
    static class HttpResourceThread extends AbsDownloadResourceThread {
        HttpResourceThread(Context context, DownloadResource resource, DownloadTaskThreadDelegate delegate) {
            super(context, resource, delegate);
        }

        private HttpURLConnection open(String method, long from) throws IOException {
            // Only sets up the request; the connection is made when getResponseCode is first
            // called.
            HttpURLConnection conn = (HttpURLConnection) new URL(mResource.getUri()).openConnection();
            conn.setRequestMethod(method);
            // Connecting times out after 15 seconds, and each read after 30 seconds.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (from > 0) {
                // An open-ended range that asks for everything from that byte on. Example: from
                // 1000 sends "bytes=1000-".
                conn.setRequestProperty("Range", "bytes=" + from + "-");
            }
            return conn;
        }

        @Override
        public long getFileSize() throws Exception {
            // Sends a GET with no Range and reads only the status and headers; disconnect then
            // drops the body.
            HttpURLConnection conn = open("GET", 0);
            try {
                if (conn.getResponseCode() >= 400) {
                    // Any status of 400 or above counts as an unreachable resource, including 5xx
                    // responses.
                    throw new DownloadException(Constants.EXCEPTION_RESOURCE_CANNOT_REACH);
                }
                long length = conn.getContentLength();
                // Returns -2 instead of the length when it is missing or zero; this differs from
                // the -1 that DownloadResource starts with.
                return length > 0 ? length : -2L;
            } catch (IOException e) {
                // DownloadException does not extend IOException, so the unreachable error above
                // passes through unchanged.
                throw new DownloadException(Constants.EXCEPTION_NETWORK_ERROR);
            } finally {
                conn.disconnect();
            }
        }

        private File target() {
            // The saved path wins, so a later run reopens the same partial file.
            if (mResource.getLocalPath() != null) {
                return new File(mResource.getLocalPath());
            }
            String name = Uri.parse(mResource.getUri()).getLastPathSegment();
            if (name == null || name.length() == 0) {
                name = "resource";
            }
            File dir = new File(Config.DOWNLOAD_ROOT_DIRECTORY, String.valueOf(mDelegate.getTaskId()));
            return new File(dir, mResource.getId() + "_" + name);
        }

        @Override
        public void download() throws Exception {
            File file = target();
            File dir = file.getParentFile();
            // mkdirs returns false when the folder cannot be created, which is reported as a
            // permission error.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new DownloadException(Constants.EXCEPTION_PERMISSION_ERROR);
            }
            // The path is saved before any byte arrives, so a failed or cancelled run leaves it
            // for the next run to resume from.
            mResource.setLocalPath(file.getAbsolutePath());
            mResource.setStatus(DownloadStatus.STATUS_DOWNLOADING);
            mResource.save();
            // The bytes already on disk are the resume point; 0 means a fresh request with no
            // Range.
            long done = file.exists() ? file.length() : 0;
            HttpURLConnection conn = open("GET", done);
            RandomAccessFile out = null;
            InputStream in = null;
            try {
                int code = conn.getResponseCode();
                // 416 means the requested range could not be served. This case applies only when a
                // partial file exists and its length matches the saved size, or no size is known.
                // Example: fileSize 5000 and 5000 bytes on disk finish without reading. 6000 bytes
                // against 5000 fall through to the unreachable error below.
                if (code == 416 && done > 0
                        && (mResource.getFileSize() <= 0 || mResource.getFileSize() == done)) {
                    // the partial file already holds the whole resource
                    mResource.setFileSize(done);
                    mResource.setProgress(100);
                    mResource.setStatus(DownloadStatus.STATUS_COMPLETED);
                    mResource.save();
                    return;
                }
                if (code >= 400) {
                    // 5xx responses become a server error; every other status of 400 or above
                    // becomes an unreachable resource.
                    throw new DownloadException(code >= 500 ? Constants.EXCEPTION_SERVER_ERROR
                            : Constants.EXCEPTION_RESOURCE_CANNOT_REACH);
                }
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    // Any success other than 206 means the server ignored the Range and is sending
                    // the whole file, so writing restarts at byte 0.
                    done = 0;
                }
                // With a length, the total is the resume point plus the remaining bytes. Example:
                // a 206 with done 1000 and content length 4000 gives 5000. Without a length, the
                // saved fileSize is used, and while that is not positive no per-file progress is
                // saved.
                long total = conn.getContentLength() > 0 ? done + conn.getContentLength() : mResource.getFileSize();
                mResource.setContentType(conn.getContentType());
                out = new RandomAccessFile(file, "rw");
                // Truncates the file to the resume point, dropping every byte when restarting at
                // 0, then writing continues from there.
                out.setLength(done);
                out.seek(done);
                in = conn.getInputStream();
                byte[] buf = new byte[16 * 1024];
                // The task's fileSize is the denominator for task progress, and its id selects the
                // completed resources summed below.
                DownloadTask task = mDelegate.getDownloadTask();
                // the completed resources' bytes, summed by the database: reading the task's resources
                // for each file would drop from the cache the tasks that the screens hold
                long before = DatabaseUtils.longForQuery(ActiveAndroid.getDatabase(), "select ifnull(sum(fileSize), 0)"
                        + " from DownloadResource where downloadTask = ? and status = ?",
                        new String[] {String.valueOf(task.getTaskId()), DownloadStatus.STATUS_COMPLETED.name()});
                // Starts the one-second window over which speed is measured.
                long since = System.currentTimeMillis();
                long bytesSince = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    // Checked before each buffer is written, so a cancel takes effect between
                    // reads; a read stuck on the network can wait out the 30-second timeout.
                    mDelegate.checkInterrupt();
                    out.write(buf, 0, n);
                    done += n;
                    bytesSince += n;
                    long now = System.currentTimeMillis();
                    if (now - since >= 1000) {
                        // Bytes per second over the window. Example: 512000 bytes in 1250 ms gives
                        // 409600.
                        mDelegate.onSpeed(bytesSince * 1000 / (now - since));
                        since = now;
                        bytesSince = 0;
                        if (total > 0) {
                            // Example: done 2500 of a total of 5000 saves 50.
                            mResource.setProgress((int) (done * 100 / total));
                            mResource.save();
                        }
                        if (task.getFileSize() > 0) {
                            // Completed files plus this file's bytes, over the task size, capped
                            // at 99. Example: before 3000, done 1000 and a task size of 8000 give
                            // 50. TaskScheduler.onCompleted later sets 100.
                            mDelegate.onProgress((int) Math.min(99, (before + done) * 100 / task.getFileSize()));
                        }
                    }
                }
            } catch (IOException e) {
                // Read and write failures become a network error; a DownloadException from
                // checkInterrupt is not an IOException and is rethrown as it is.
                throw new DownloadException(Constants.EXCEPTION_NETWORK_ERROR);
            } finally {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                conn.disconnect();
            }
            // The bytes actually received become the size, replacing any estimate. Example:
            // resuming at 1000 and reading 4000 more stores 5000.
            mResource.setFileSize(done);
            mResource.setProgress(100);
            mResource.setStatus(DownloadStatus.STATUS_COMPLETED);
            mResource.save();
        }
    }
}

package com.nd.smartcan.content.obj;

import android.net.Uri;

import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.utils.Md5;
import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the content-service SDK: upload and download tasks against the content server
 * (/v0.1), kept in memory with their status. Asynchronous tasks run on a pool and report to their
 * listener; the synchronous forms return the stored entry or the written file.
 */
public class CSClient {
    public static final int TYPE_UPLOAD = 0;
    public static final int TYPE_DOWNLOAD = 1;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_STOPPED = 5;

    private static final List<TaskRecord> TASKS = new CopyOnWriteArrayList<TaskRecord>();
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static String upload(String serviceName, final String localPath, final String remotePath, String tag,
            final int scope, final IUploadProcessListener listener, IGetToken token, final IGetSession session) {
        final TaskRecord task = newTask(TYPE_UPLOAD, serviceName, localPath, remotePath, tag);
        task.setScope(scope);
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Dentry d = doUpload(task, session);
                    listener.onNotifyProgress(task.getTaskId(), task.getTotalLength(), task.getTotalLength(), 1f);
                    listener.onNotifySuccess(task.getTaskId(), d);
                } catch (Exception e) {
                    listener.onNotifyFail(task.getTaskId(), e);
                }
            }
        });
        return task.getTaskId();
    }

    public static Dentry uploadSync(String serviceName, String localPath, String remotePath, String tag, int scope,
            IGetToken token, IGetSession session) throws Exception {
        TaskRecord task = newTask(TYPE_UPLOAD, serviceName, localPath, remotePath, tag);
        task.setScope(scope);
        return doUpload(task, session);
    }

    /** Uploads the file again as a new version, waiting for it. */
    public static Dentry uploadCoverSync(String serviceName, String localPath, UUID dentryId, String tag, int scope,
            IGetToken token, IGetSession session) throws Exception {
        return uploadSync(serviceName, localPath, null, tag, scope, token, session);
    }

    /** Downloads the file at the path, waiting for it. */
    public static File downloadByPathSync(String serviceName, String remotePath, String localPath, String tag, int size,
            IGetToken token, IGetSession session) throws Exception {
        return doDownload(newTask(TYPE_DOWNLOAD, serviceName, localPath, remotePath, tag),
                CsManager.getDownCsUrlByRangePath(remotePath));
    }

    /** Uploads the file again as a new version; the entry id of the stored one is given back. */
    public static String uploadCover(String serviceName, String localPath, UUID dentryId, String tag, int scope,
            IUploadProcessListener listener, IGetToken token, IGetSession session) {
        return upload(serviceName, localPath, null, tag, scope, listener, token, session);
    }

    /** Makes the entry at the remote path of a file the content server holds (same MD5); null when it holds none. */
    public static Dentry tryQuickUploadByMd5(String serviceName, String md5, String remotePath, int scope,
            IGetToken token, IGetSession session) {
        com.nd.smartcan.content.model.Dentry entry = new com.nd.smartcan.content.model.Dentry();
        entry.setPath(remotePath.substring(0, remotePath.lastIndexOf('/')));
        entry.setName(remotePath.substring(remotePath.lastIndexOf('/') + 1));
        entry.setOtherName(entry.getName());
        entry.setScope(scope);
        try {
            Dentry d = new Dentry();
            d.setDentryId(entry.quickUploadByMd5(md5, 0, UUID.fromString(session.getSession())).getDentryId());
            return d;
        } catch (com.nd.smartcan.frame.exception.DaoException e) {
            return null;
        }
    }

    public static String downloadById(String serviceName, UUID dentryId, String localPath, String tag, int size,
            IDownLoadProcessListener listener, IGetToken token, IGetSession session) {
        return download(newTask(TYPE_DOWNLOAD, serviceName, localPath, null, tag),
                CsManager.getDownCsUrlByRangeDen(dentryId.toString()), listener);
    }

    public static File downloadByIdSync(String serviceName, UUID dentryId, String localPath, String tag, int size,
            IGetToken token, IGetSession session) throws Exception {
        TaskRecord task = newTask(TYPE_DOWNLOAD, serviceName, localPath, null, tag);
        task.setDentryId(dentryId.toString());
        return doDownload(task, CsManager.getDownCsUrlByRangeDen(dentryId.toString()));
    }

    public static String downloadByPath(String serviceName, String remotePath, String localPath, String tag, int size,
            IDownLoadProcessListener listener, IGetToken token, IGetSession session) {
        return download(newTask(TYPE_DOWNLOAD, serviceName, localPath, remotePath, tag),
                CsManager.getDownCsUrlByRangePath(remotePath), listener);
    }

    /** A file already downloaded whose MD5 matches; null when there is none. */
    public static File tryQuickDownload(String md5) {
        TaskRecord r = findByMd5(md5);
        return r != null && r.getTaskType() == TYPE_DOWNLOAD && new File(r.getLocalFilePath()).isFile()
                ? new File(r.getLocalFilePath()) : null;
    }

    public static String getDownloadUrlByDentryId(String serviceName, String dentryId, int size, IGetToken token,
            IGetSession session) {
        return CsManager.getDownCsUrlByRangeDen(dentryId);
    }

    public static boolean pause(String taskId) {
        return mark(taskId, STATUS_PAUSED);
    }

    public static boolean stop(String taskId) {
        return mark(taskId, STATUS_STOPPED);
    }

    public static TaskInfo getTaskInfo(String taskId) {
        for (TaskRecord r : TASKS) {
            if (r.getTaskId().equals(taskId)) {
                return r;
            }
        }
        return null;
    }

    public static List<TaskInfo> getTasks(String tag) {
        return getTasks(tag, -1, -1);
    }

    /** The tasks of the tag; a status or type of -1 takes every one. */
    public static List<TaskInfo> getTasks(String tag, int status, int taskType) {
        List<TaskInfo> list = new ArrayList<TaskInfo>();
        for (TaskRecord r : TASKS) {
            if ((tag == null || tag.equals(r.getTag())) && (status < 0 || r.getStatus() == status)
                    && (taskType < 0 || r.getTaskType() == taskType)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The latest task whose file has the MD5; null when there is none. */
    public static TaskRecord findByMd5(String md5) {
        TaskRecord found = null;
        for (TaskRecord r : TASKS) {
            if (md5 != null && md5.equals(r.getMd5())) {
                found = r;
            }
        }
        return found;
    }

    private static TaskRecord newTask(int type, String serviceName, String localPath, String remotePath, String tag) {
        TaskRecord task = new TaskRecord();
        task.setTaskId(UUID.randomUUID().toString());
        task.setTaskType(type);
        task.setServiceName(serviceName);
        task.setLocalFilePath(localPath);
        task.setRemotePath(remotePath);
        task.setTag(tag);
        task.setStatus(STATUS_RUNNING);
        task.setLastModify(System.currentTimeMillis());
        TASKS.add(task);
        return task;
    }

    private static boolean mark(String taskId, int status) {
        TaskInfo t = getTaskInfo(taskId);
        if (t == null || t.getStatus() != STATUS_RUNNING) {
            return false;
        }
        t.setStatus(status);
        return true;
    }

    private static Dentry doUpload(TaskRecord task, IGetSession session) throws IOException {
        File file = new File(task.getLocalFilePath());
        try {
            byte[] bytes = com.nd.smartcan.content.model.Dentry.readAll(new FileInputStream(file));
            task.setTotalLength(bytes.length);
            task.setMd5(Md5.getFileMD5(file));
            String remote = task.getRemotePath() == null ? "" : task.getRemotePath();
            int slash = remote.lastIndexOf('/');
            String dir = slash < 0 ? "" : remote.substring(0, slash);
            String name = slash < 0 || slash == remote.length() - 1 ? file.getName() : remote.substring(slash + 1);
            String url = CsBaseManager.getContentBaseUrl() + "/upload?session=" + (session == null ? "" : session.getSession())
                    + "&path=" + Uri.encode(dir) + "&name=" + Uri.encode(name) + "&scope=" + task.getScope();
            String json = com.nd.smartcan.content.model.Dentry.call("POST", url, bytes);
            Dentry d = new Dentry();
            d.setDentryId(UUID.fromString(com.alibaba.fastjson.JSON.parseObject(json).getString("dentry_id")));
            task.setDentryId(d.getDentryId().toString());
            task.setProcessedLength(bytes.length);
            task.setStatus(STATUS_DONE);
            return d;
        } catch (IOException | RuntimeException e) {
            task.setStatus(STATUS_FAILED);
            task.setErrorInfo(e.getMessage());
            throw e;
        }
    }

    private static String download(final TaskRecord task, final String url, final IDownLoadProcessListener listener) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File f = doDownload(task, url);
                    listener.onNotifyProgress(task.getTaskId(), task.getTotalLength(), task.getTotalLength(), 1f);
                    listener.onNotifySuccess(task.getTaskId(), f);
                } catch (Exception e) {
                    listener.onNotifyFail(task.getTaskId(), e);
                }
            }
        });
        return task.getTaskId();
    }

    private static File doDownload(TaskRecord task, String url) throws IOException {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() >= 400) {
                throw new IOException("content server: " + c.getResponseCode());
            }
            byte[] bytes = com.nd.smartcan.content.model.Dentry.readAll(c.getInputStream());
            File file = new File(task.getLocalFilePath());
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.close();
            task.setTotalLength(bytes.length);
            task.setProcessedLength(bytes.length);
            task.setMd5(Md5.getFileMD5(file));
            task.setStatus(STATUS_DONE);
            return file;
        } catch (IOException e) {
            task.setStatus(STATUS_FAILED);
            task.setErrorInfo(e.getMessage());
            throw e;
        }
    }
}

/*
 * Declares what a download service offers. Callers register repository handlers and the thread
 * factory, then start, pause, re-download or delete tasks by id, singly or as lists. They can also
 * change the network and DNS settings and the running limit, and read the running and waiting
 * counts. The list forms correspond to TaskScheduler's list methods, which handle a whole list
 * under one lock and reschedule once at the end.
 */
package com.nd.hy.android.download.core.service;

import android.content.Context;

import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;

import java.util.List;

/** What {@link com.nd.hy.android.download.core.DownloadManager} asks of the download service. */
public interface IDownloadService {
    Context getContext();

    void setDefaultRepositoryHandler(AbsRepositoryHandler handler);

    void setRepositoryHandler(String repoType, AbsRepositoryHandler handler);

    boolean hasRepositoryHandler(String repoType);

    void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory);

    void start(long taskId);

    void start(List<Long> taskIds);

    void startRightNow(long taskId);

    void startRightNow(List<Long> taskIds);

    void pause(long taskId);

    void pause(List<Long> taskIds);

    void pauseAll();

    void reDownload(long taskId);

    void reDownload(List<Long> taskIds);

    void delete(long taskId, boolean deleteLocalFile);

    void delete(List<Long> taskIds, boolean deleteLocalFile);

    void setDownloadOnlyWifi(boolean isOnlyWifi);

    void setPauseOnNetworkChange(boolean isPause);

    void setAnalyzeDNS(boolean analyzeDNS);

    int getDownloadingCount();

    int getWaitingCount();

    void setMaxDownloadThreadCount(int maxDownloadThreadCount);
}

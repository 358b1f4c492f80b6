/*
 * Implements IDownloadService with methods that do no work and only log an error saying the
 * service is not ready. Commands such as start, pause, reDownload, delete and the setters are
 * silently dropped after logging. Queries return neutral values: null for the context, false for
 * any handler lookup and zero for both counts. A caller holding this object therefore gets no
 * action and no exception, only log output and empty answers.
 */
package com.nd.hy.android.download.core.service;

import android.content.Context;
import android.util.Log;

import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;

import java.util.List;

public class InvalidDownloadService implements IDownloadService {

    private static final String TAG = InvalidDownloadService.class.getSimpleName();

    /**
     * Callers must handle the null it returns, since there is no context to give.
     */
    @Override
    public Context getContext() {
        Log.e(TAG, "error call getContext, service is not ready");
        return null;
    }

    @Override
    public void setDefaultRepositoryHandler(AbsRepositoryHandler handler) {
        Log.e(TAG, "error call setDefaultRepositoryHandler, service is not ready");
    }

    @Override
    public void setRepositoryHandler(String repoType, AbsRepositoryHandler handler) {
        Log.e(TAG, "error call setRepositoryHandler, service is not ready");
    }

    /**
     * Reports no handler for every type, so a caller deciding whether to register one will see
     * none present.
     */
    @Override
    public boolean hasRepositoryHandler(String repoType) {
        Log.e(TAG, "error call hasRepositoryHandler, service is not ready");
        return false;
    }

    @Override
    public void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        Log.e(TAG, "error call setDownloadThreadFactory, service is not ready");
    }

    @Override
    public void start(long taskId) {
        Log.e(TAG, "error call start, service is not ready");
    }

    @Override
    public void start(List<Long> taskIds) {
        Log.e(TAG, "error call start, service is not ready");
    }

    @Override
    public void startRightNow(long taskId) {
        Log.e(TAG, "error call startRightNow, service is not ready");
    }

    @Override
    public void startRightNow(List<Long> taskIds) {
        Log.e(TAG, "error call startRightNow, service is not ready");
    }

    @Override
    public void pause(long taskId) {
        Log.e(TAG, "error call pause, service is not ready");
    }

    @Override
    public void pause(List<Long> taskIds) {
        Log.e(TAG, "error call pause, service is not ready");
    }

    @Override
    public void pauseAll() {
        Log.e(TAG, "error call pauseAll, service is not ready");
    }

    @Override
    public void reDownload(long taskId) {
        Log.e(TAG, "error call reDownload, service is not ready");
    }

    @Override
    public void reDownload(List<Long> taskIds) {
        Log.e(TAG, "error call reDownload, service is not ready");
    }

    @Override
    public void delete(long taskId, boolean deleteLocalFile) {
        Log.e(TAG, "error call delete, service is not ready");
    }

    @Override
    public void delete(List<Long> taskIds, boolean deleteLocalFile) {
        Log.e(TAG, "error call delete, service is not ready");
    }

    @Override
    public void setDownloadOnlyWifi(boolean isOnlyWifi) {
        Log.e(TAG, "error call setDownloadOnlyWifi, service is not ready");
    }

    @Override
    public void setPauseOnNetworkChange(boolean isPause) {
        Log.e(TAG, "error call setPauseOnNetworkChange, service is not ready");
    }

    @Override
    public void setAnalyzeDNS(boolean analyzeDNS) {
        Log.e(TAG, "error call setAnalyzeDNS, service is not ready");
    }

    @Override
    public int getDownloadingCount() {
        Log.e(TAG, "error call getDownloadingCount, service is not ready");
        return 0;
    }

    @Override
    public int getWaitingCount() {
        Log.e(TAG, "error call getWaitingCount, service is not ready");
        return 0;
    }

    @Override
    public void setMaxDownloadThreadCount(int maxDownloadThreadCount) {
        Log.e(TAG, "error call setMaxDownloadThreadCount, service is not ready");
    }

}

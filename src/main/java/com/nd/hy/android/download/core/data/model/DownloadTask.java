/*
 * Stores one download as a row of the DownloadTask table. Its resources and repositories point
 * back to it through their own downloadTask column, and are queried again on each getResources or
 * getRepositories call rather than held in fields. TaskScheduler moves status through waiting,
 * preparing, downloading, pause, error and completed, saving each change, and the boolean helpers
 * below read it.
 */
package com.nd.hy.android.download.core.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

/** A download: its resources (files) and the repositories that name more resources. */
@Table(name = "DownloadTask", id = "_id")
public class DownloadTask extends Model {
    @Column(name = "title")
    private String title;
    @Column(name = "description")
    private String description;
    @Column(name = "extraData")
    private String extraData;
    @Column(name = "status")
    private DownloadStatus status = DownloadStatus.STATUS_UNDEFINED;
    @Column(name = "progress")
    private int progress;
    @Column(name = "fileSize")
    private long fileSize = -1;
    @Column(name = "error")
    private String error;

    public DownloadTask() {
    }

    public long getTaskId() {
        // getId() stays null until the first save, so an unsaved task reports 0 instead of
        // throwing on unboxing.
        return getId() == null ? 0 : getId();
    }

    public List<ResourceRepository> getRepositories() {
        // Runs a database query on each call and returns a new list, so rows added but not yet
        // saved do not appear.
        return getMany(ResourceRepository.class, "downloadTask");
    }

    public List<DownloadResource> getResources() {
        return getMany(DownloadResource.class, "downloadTask");
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public boolean isCompleted() {
        return status == DownloadStatus.STATUS_COMPLETED;
    }

    public boolean isError() {
        return status == DownloadStatus.STATUS_ERROR;
    }

    public boolean isPause() {
        // Checks for null because setStatus accepts null; the == tests in the other helpers
        // already give false for null.
        return status != null && status.isPause();
    }

    public boolean isWaiting() {
        return status == DownloadStatus.STATUS_WAITING;
    }

    public boolean isPreparing() {
        return status == DownloadStatus.STATUS_PREPARING;
    }

    public boolean isDownloading() {
        return status == DownloadStatus.STATUS_DOWNLOADING;
    }
}

/*
 * Stores one downloadable file as a row of the DownloadResource table through ActiveAndroid. The
 * row points to its task through the downloadTask column, and may point to the repository it came
 * from. Repository handlers build these objects with the four-argument constructor, through
 * ResourceCreator. HttpResourceThread then fills in localPath, contentType, status, progress and
 * the final fileSize as it downloads, and saves after each change.
 */
package com.nd.hy.android.download.core.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** One file of a download task, fetched from {@link #getUri()} into {@link #getLocalPath()}. */
@Table(name = "DownloadResource", id = "_id")
public class DownloadResource extends Model {
    @Column(name = "uri")
    private String uri;
    @Column(name = "title")
    private String title;
    @Column(name = "fileSize")
    private long fileSize = -1;
    @Column(name = "extraData")
    private String extraData;
    @Column(name = "status")
    private DownloadStatus status = DownloadStatus.STATUS_UNDEFINED;
    @Column(name = "progress")
    private int progress;
    @Column(name = "localPath")
    private String localPath;
    @Column(name = "contentType")
    private String contentType;
    @Column(name = "repository")
    private ResourceRepository repository;
    @Column(name = "downloadTask")
    private DownloadTask downloadTask;

    /**
     * ActiveAndroid needs this no-argument constructor to build objects from rows it reads.
     */
    public DownloadResource() {
    }

    public DownloadResource(String uri, String title, long fileSize, String extraData) {
        this.uri = uri;
        this.title = title;
        this.fileSize = fileSize;
        this.extraData = extraData;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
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

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** The repository this resource came from, or null for a resource the task was made with. */
    public ResourceRepository getRepository() {
        return repository;
    }

    public void setRepository(ResourceRepository repository) {
        this.repository = repository;
    }

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }
}

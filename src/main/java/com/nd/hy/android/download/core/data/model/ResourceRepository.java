/*
 * Stores a source of resources for a task. The name selects the handler in RepositoryManager, and
 * the uri and extraData are what that handler reads. RepositoryManager.query hands the whole row
 * to the handler together with the owning task's id.
 */
package com.nd.hy.android.download.core.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A source of resources: the repository handler registered under {@link #getName()} turns its
 * {@link #getUri()} into resources when the task first runs; then it is consumed.
 */
@Table(name = "ResourceRepository", id = "_id")
public class ResourceRepository extends Model {
    @Column(name = "name")
    private String name;
    @Column(name = "uri")
    private String uri;
    @Column(name = "extraData")
    private String extraData;
    @Column(name = "consume")
    private boolean consume;
    @Column(name = "downloadTask")
    private DownloadTask downloadTask;

    /**
     * No-argument constructor that ActiveAndroid uses to build objects from stored rows.
     */
    public ResourceRepository() {
    }

    public ResourceRepository(String name, String uri, String extraData) {
        this.name = name;
        this.uri = uri;
        this.extraData = extraData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public boolean isConsume() {
        return consume;
    }

    public void setConsume(boolean consume) {
        this.consume = consume;
    }

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }
}

package com.nd.android.sdp.dm.pojo;

import com.nd.android.sdp.dm.state.State;

/** Stand-in for the download manager library's plain download record. */
public class BaseDownloadInfo implements IDownloadInfo {
    private String url;
    private State state;
    private long currentSize;
    private long totalSize;
    private String filePath;
    private String md5;
    private int httpState;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void setState(State state) {
        this.state = state;
    }

    @Override
    public long getCurrentSize() {
        return currentSize;
    }

    @Override
    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    @Override
    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public int getHttpState() {
        return httpState;
    }

    @Override
    public void setHttpState(int httpState) {
        this.httpState = httpState;
    }
}

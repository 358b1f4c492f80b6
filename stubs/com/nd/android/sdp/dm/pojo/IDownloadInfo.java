package com.nd.android.sdp.dm.pojo;

import com.nd.android.sdp.dm.state.State;

/** Stand-in for the download manager library's record of a download, keyed by its address. */
public interface IDownloadInfo {
    String getUrl();

    void setUrl(String url);

    State getState();

    void setState(State state);

    long getCurrentSize();

    void setCurrentSize(long currentSize);

    long getTotalSize();

    void setTotalSize(long totalSize);

    String getFilePath();

    void setFilePath(String filePath);

    String getMd5();

    void setMd5(String md5);

    int getHttpState();

    void setHttpState(int httpState);
}

package com.nd.android.sdp.dm.options;

import com.nd.android.sdp.dm.downloader.BaseDownloader;

/**
 * Stand-in for the download SDK's options: where the file goes and which downloader fetches it.
 */
public class DownloadOptions {
    String fileName;
    String parentDirPath;
    Class<? extends BaseDownloader> downloader = BaseDownloader.class;
    boolean needNotificationBar;
    boolean forceOverride;

    public String getFileName() {
        return fileName;
    }

    public String getParentDirPath() {
        return parentDirPath;
    }

    public Class<? extends BaseDownloader> getDownloader() {
        return downloader;
    }

    public boolean isForceOverride() {
        return forceOverride;
    }
}

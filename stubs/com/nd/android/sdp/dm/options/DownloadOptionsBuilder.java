package com.nd.android.sdp.dm.options;

import com.nd.android.sdp.dm.downloader.BaseDownloader;

/**
 * Stand-in for the download SDK's options builder.
 */
public class DownloadOptionsBuilder {
    private final DownloadOptions mOptions = new DownloadOptions();

    public DownloadOptionsBuilder fileName(String fileName) {
        mOptions.fileName = fileName;
        return this;
    }

    public DownloadOptionsBuilder parentDirPath(String parentDirPath) {
        mOptions.parentDirPath = parentDirPath;
        return this;
    }

    public DownloadOptionsBuilder downloader(Class<? extends BaseDownloader> downloader) {
        mOptions.downloader = downloader;
        return this;
    }

    /** A query argument added to the address; a null value is left out. */
    public DownloadOptionsBuilder urlParam(String key, String value) {
        if (value != null) {
            mOptions.urlParams.put(key, value);
        }
        return this;
    }

    public DownloadOptionsBuilder downloadLogger(DownloadOptions.DownloadLogger logger) {
        mOptions.logger = logger;
        return this;
    }

    public DownloadOptionsBuilder needNotificationBar(boolean need) {
        mOptions.needNotificationBar = need;
        return this;
    }

    public DownloadOptionsBuilder forceOverride(boolean force) {
        mOptions.forceOverride = force;
        return this;
    }

    public DownloadOptions build() {
        return mOptions;
    }
}

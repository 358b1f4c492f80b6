package com.nd.android.sdp.dm.options;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the download manager library's options builder. */
public class DownloadOptionsBuilder {
    private String fileName;
    private String parentDirPath;
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private DownloadOptions.DownloadLogger logger;
    private boolean needNotificationBar;
    private boolean forceOverride;

    public DownloadOptionsBuilder fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadOptionsBuilder parentDirPath(String parentDirPath) {
        this.parentDirPath = parentDirPath;
        return this;
    }

    /** A query argument added to the address; a null value is left out. */
    public DownloadOptionsBuilder urlParam(String key, String value) {
        if (value != null) {
            urlParams.put(key, value);
        }
        return this;
    }

    public DownloadOptionsBuilder downloadLogger(DownloadOptions.DownloadLogger logger) {
        this.logger = logger;
        return this;
    }

    /** Which downloader does the work; there is one kind here. */
    public DownloadOptionsBuilder downloader(Class<?> downloader) {
        return this;
    }

    public DownloadOptionsBuilder needNotificationBar(boolean need) {
        this.needNotificationBar = need;
        return this;
    }

    public DownloadOptionsBuilder forceOverride(boolean force) {
        this.forceOverride = force;
        return this;
    }

    public DownloadOptions build() {
        return new DownloadOptions(fileName, parentDirPath, urlParams, logger, needNotificationBar, forceOverride);
    }
}

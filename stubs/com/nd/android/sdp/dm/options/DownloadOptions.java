package com.nd.android.sdp.dm.options;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the download manager library's options of one download. */
public final class DownloadOptions {

    /** Receives the download's log lines. */
    public interface DownloadLogger {
        void log(String message);
    }

    final String fileName;
    final String parentDirPath;
    final Map<String, String> urlParams;
    final DownloadLogger logger;
    final boolean needNotificationBar;
    final boolean forceOverride;

    DownloadOptions(String fileName, String parentDirPath, Map<String, String> urlParams, DownloadLogger logger,
                    boolean needNotificationBar, boolean forceOverride) {
        this.fileName = fileName;
        this.parentDirPath = parentDirPath;
        this.urlParams = Collections.unmodifiableMap(new LinkedHashMap<>(urlParams));
        this.logger = logger;
        this.needNotificationBar = needNotificationBar;
        this.forceOverride = forceOverride;
    }

    public String getFileName() {
        return fileName;
    }

    public String getParentDirPath() {
        return parentDirPath;
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public DownloadLogger getDownloadLogger() {
        return logger;
    }

    public boolean isNeedNotificationBar() {
        return needNotificationBar;
    }

    public boolean isForceOverride() {
        return forceOverride;
    }
}

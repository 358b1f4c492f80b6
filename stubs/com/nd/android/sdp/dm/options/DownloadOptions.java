package com.nd.android.sdp.dm.options;

import com.nd.android.sdp.dm.downloader.BaseDownloader;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the download SDK's options of one download: where the file goes, which downloader
 * fetches it, query arguments added to the address and who hears the log lines.
 */
public class DownloadOptions {

    /** Receives the download's log lines. */
    public interface DownloadLogger {
        void log(String message);
    }

    String fileName;
    String parentDirPath;
    Class<? extends BaseDownloader> downloader = BaseDownloader.class;
    boolean needNotificationBar;
    boolean forceOverride;
    final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    DownloadLogger logger;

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

    public boolean isNeedNotificationBar() {
        return needNotificationBar;
    }

    public Map<String, String> getUrlParams() {
        return Collections.unmodifiableMap(urlParams);
    }

    public DownloadLogger getDownloadLogger() {
        return logger;
    }
}

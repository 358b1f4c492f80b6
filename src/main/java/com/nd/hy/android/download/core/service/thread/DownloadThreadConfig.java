/*
 * Holds the process-wide factory that DownloadTaskThread uses to create resource threads;
 * replacing it through the setter changes which threads later downloads create.
 */
package com.nd.hy.android.download.core.service.thread;

public class DownloadThreadConfig {
    private static DownloadThreadFactory downloadThreadFactory = new DownloadThreadFactory();

    public static DownloadThreadFactory getDownloadThreadFactory() {
        return downloadThreadFactory;
    }

    public static void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        DownloadThreadConfig.downloadThreadFactory = downloadThreadFactory;
    }

}

package com.nd.android.sdp.dm.downloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the download SDK's plain downloader: opens the address with a GET and hands back the
 * body and its length (-1 when the server gives none).
 */
public class BaseDownloader {
    private long mLength = -1;

    public InputStream open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int status = connection.getResponseCode();
        if (status / 100 != 2) {
            connection.disconnect();
            throw new DownloadException(status);
        }
        mLength = connection.getContentLength();
        return connection.getInputStream();
    }

    public long getLength() {
        return mLength;
    }

    /** A download the server answered with an error status. */
    public static class DownloadException extends IOException {
        public final int status;

        public DownloadException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }
}

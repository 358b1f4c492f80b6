package com.nd.hy.android.download.core.exception;

/** A download that cannot go on; the message is one of the Constants.EXCEPTION_* texts. */
public class DownloadException extends Exception {
    public DownloadException() {
    }

    public DownloadException(String message) {
        super(message);
    }
}

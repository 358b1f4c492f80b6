package com.nd.hy.android.download.core.exception;

public class FileSizeInvalidException extends DownloadException {
    public FileSizeInvalidException() {
        super("The file size is unknown or zero");
    }
}

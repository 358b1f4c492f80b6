/*
 * A DownloadException whose fixed message concerns a file size that is unknown or zero.
 */
package com.nd.hy.android.download.core.exception;

public class FileSizeInvalidException extends DownloadException {
    public FileSizeInvalidException() {
        super("文件大小未知或为0");
    }
}

/*
 * A DownloadException whose fixed message says the task was interrupted.
 */
package com.nd.hy.android.download.core.exception;

public class InterruptTaskException extends DownloadException {
    public InterruptTaskException() {
        super("The task was interrupted");
    }
}

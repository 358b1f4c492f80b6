/*
 * A DownloadException whose fixed message says no network suits downloading.
 */
package com.nd.hy.android.download.core.exception;

public class NetworkStateException extends DownloadException {
    public NetworkStateException() {
        super("No network fit for downloading");
    }
}

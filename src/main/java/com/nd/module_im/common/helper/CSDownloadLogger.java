package com.nd.module_im.common.helper;

import android.util.Log;

import com.nd.android.sdp.dm.options.DownloadOptions;

/** Logs the chat's downloads from the content service. */
public enum CSDownloadLogger implements DownloadOptions.DownloadLogger {
    INSTANCE;

    @Override
    public void log(String message) {
        Log.d("CSDownload", message);
    }
}

/*
 * Keeps the set of picture URLs that a list's photo viewer is loading in full, so that all of them
 * can be cancelled together when the list goes away. addDownload only records a URL and starts
 * nothing. cancelDownload drops the URL and cancels it in DownloadManager. onDestory cancels every
 * URL still recorded.
 */
package com.nd.module_im.im.util;

import android.content.Context;

import com.nd.android.sdp.dm.DownloadManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The original pictures the photo viewer of a list downloads; stopped when the list goes. */
public class PhotoViewExtraDownloader {
    private final Context mContext;
    private final Set<String> mUrls = new CopyOnWriteArraySet<String>();

    public PhotoViewExtraDownloader(Context context) {
        // The application context is kept rather than the given one, so holding this object does
        // not keep an activity alive.
        mContext = context.getApplicationContext();
    }

    public void addDownload(String url) {
        mUrls.add(url);
    }

    public void cancelDownload(String url) {
        mUrls.remove(url);
        DownloadManager.INSTANCE.cancel(mContext, url);
    }

    public void onDestory() {
        // The CopyOnWriteArraySet iterator walks a snapshot, so cancelDownload can remove each URL
        // during this loop without a ConcurrentModificationException.
        for (String url : mUrls) {
            cancelDownload(url);
        }
    }
}

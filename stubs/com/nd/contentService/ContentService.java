package com.nd.contentService;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the content-service client: it keeps the context and handler it is set up with.
 */
public final class ContentService {
    public static final ContentService instance = new ContentService();

    private Context mContext;
    private Handler mHandler;

    private ContentService() {
    }

    /** Sets the client up; later calls replace the context and handler. */
    public synchronized void initDentry(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
    }

    public synchronized boolean isInited() {
        return mContext != null;
    }
}

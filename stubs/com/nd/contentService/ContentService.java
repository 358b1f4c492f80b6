package com.nd.contentService;

import com.nd.smartcan.content.base.CsBaseManager;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the content service SDK's entry: the download addresses of stored files (dentries)
 * on the content service (its routes are in the server stand-in), and the context and handler it
 * is set up with.
 */
public final class ContentService {

    public static final ContentService instance = new ContentService();

    private Context mContext;
    private Handler mHandler;

    private ContentService() {
    }

    public String getDownloadFileUrl(String dentryId) {
        return CsBaseManager.getDownloadBaseUrl() + "/download?dentryId=" + dentryId;
    }

    /** A picture's address at the given size (0 for the original). */
    public String getDownloadPictureUrl(String dentryId, int size) {
        return size > 0 ? getDownloadFileUrl(dentryId) + "&size=" + size : getDownloadFileUrl(dentryId);
    }

    /** Sets the client up; later calls replace the context and handler. */
    public synchronized void initDentry(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
    }
}

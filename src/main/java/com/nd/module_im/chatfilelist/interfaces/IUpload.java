package com.nd.module_im.chatfilelist.interfaces;

import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.smartcan.content.model.Dentry;

/** Uploads a file into a chat's file folder. */
public interface IUpload {

    /** Told (on a worker thread) how an upload goes; keyed by the local path. */
    interface UploadListener {
        void onProgress(String localPath, long written, long total);

        void onSuccess(String localPath, Dentry dentry);

        void onFail(String localPath, Exception e);
    }

    /** Starts the upload of the file into the session's folder. */
    void upload(String localPath, Session session, UploadListener listener) throws Exception;
}

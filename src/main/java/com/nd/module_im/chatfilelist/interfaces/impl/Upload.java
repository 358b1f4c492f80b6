/*
 * Uploads a local file through the content-service Dentry into the folder of a chat's session. The
 * stored file takes the local file's name and the scope from scope(), which a subclass can change.
 * Transfer callbacks go to the UploadListener under the caller's local path, and the completion
 * result is parsed as JSON into the stored Dentry.
 */
package com.nd.module_im.chatfilelist.interfaces.impl;

import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.module_im.chatfilelist.interfaces.IUpload;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.util.UUID;

/** Uploads into the chat's folder as a public file named like the local one. */
public class Upload implements IUpload {

    /** The scope of the stored file. */
    protected int scope() {
        return com.nd.module_im.chatfilelist.bean.FileDentry.DENTRY_SCOPE_PUBLIC;
    }

    @Override
    public void upload(final String localPath, Session session, final UploadListener listener) throws Exception {
        File file = new File(localPath);
        Dentry dentry = new Dentry.DentryBuilder().setName(file.getName()).setPath(session.path).setScope(scope()).build();
        // session.session must be a UUID string, or UUID.fromString throws before any transfer
        // starts and the exception reaches the caller rather than the listener.
        dentry.upload(localPath, new ExtendUploadData(), null, UUID.fromString(session.session), new IDataProcessListener() {
            @Override
            public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
            }

            @Override
            public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {
                // Reports the caller's path rather than the one the service passes, so the
                // listener can match its row.
                listener.onProgress(localPath, progress, total);
            }

            @Override
            public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
                try {
                    // The result is read as text and parsed; a result that does not parse is
                    // reported as a failure, so onSuccess only ever gets a parsed Dentry.
                    Dentry stored = com.nd.smartcan.core.restful.ClientResource.getObjectMapper()
                            .readValue(String.valueOf(result), Dentry.class);
                    listener.onSuccess(localPath, stored);
                } catch (Exception e) {
                    listener.onFail(localPath, e);
                }
            }

            @Override
            public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
                listener.onFail(localPath, e);
            }
        });
    }
}

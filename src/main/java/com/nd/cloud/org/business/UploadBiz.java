/*
 * Finds the person's upload session for the given environment, builds an entry under the session's
 * folder path and starts its upload through the content library, which reports to the listener.
 */
package com.nd.cloud.org.business;

import android.content.Context;

import com.erp.service.bz.BzPost;
import com.erp.service.entity.SessionEntity;
import com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Uploads a file to the content service in the person's upload folder; the listener hears how it
 * went and gets the stored entry.
 */
public class UploadBiz {

    /**
     * The entry takes fileName, or the last part of path when fileName is null; for example, path
     * /sdcard/pics/a.jpg with a null name gives a.jpg.
     */
    public static void upload(Context context, ENV_TYPE env, String personId, String path, String fileName,
                              IDataProcessListener listener) throws IOException, DaoException {
        SessionEntity session = BzPost.getSession(personId, env);
        // With no session there is no folder path or session id, so the call fails before any
        // entry is built.
        if (session == null) {
            throw new IOException("no upload session for " + personId);
        }
        Dentry dentry = new Dentry.DentryBuilder()
                .setName(fileName == null ? new File(path).getName() : fileName)
                .setScope(1).setPath(session.getPath()).build();
        // UUID.fromString throws IllegalArgumentException when the session string is not in UUID
        // form.
        dentry.upload(path, new ExtendUploadData(), context, UUID.fromString(session.getSession()), listener);
    }
}

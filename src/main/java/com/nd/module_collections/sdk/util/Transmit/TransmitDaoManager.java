package com.nd.module_collections.sdk.util.Transmit;

import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/** Downloads a favourite's file from the content service into a local file, telling the listener how far it got. */
public final class TransmitDaoManager {

    private TransmitDaoManager() {
    }

    public static void doDownload(String localUri, UUID groupId, String downloadUrl, IDataProcessListener listener) throws DaoException {
        File target = new File(localUri);
        if (listener != null) {
            listener.onNotifyBeginExecute(downloadUrl, localUri, true);
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(downloadUrl).openConnection();
            if (c.getResponseCode() >= 400) {
                if (listener != null) {
                    listener.onNotifyPostFail(downloadUrl, localUri, true, new IOException());
                }
                throw new DaoException(c.getResponseCode(), "download failed: " + downloadUrl);
            }
            long total = c.getContentLength();
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            long done = 0;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (listener != null) {
                        listener.onNotifyProgress(downloadUrl, localUri, true, done, total);
                    }
                }
            }
            if (listener != null) {
                listener.onNotifyPostExecute(downloadUrl, localUri, true, localUri);
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onNotifyPostFail(downloadUrl, localUri, true, e);
            }
            throw new DaoException(-1, e.getMessage());
        }
    }
}

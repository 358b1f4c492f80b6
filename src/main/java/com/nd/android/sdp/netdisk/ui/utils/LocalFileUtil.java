/*
 * Maps a net disk entry to its local download file and opens that file in another app. getPath
 * builds the path base/uid/dentryId/name and makes the folders as needed, and openFile uses
 * getPath. The injected context and uid must be set through NetdiskCmp before either method is
 * called.
 */
package com.nd.android.sdp.netdisk.ui.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

/** Where the user's downloaded net disk files are kept (one folder per user and file), and opening them. */
public class LocalFileUtil {

    @Inject
    @Named("application_context")
    Context context;
    @Inject
    @Named("uid")
    Long uid;

    public File getPath(NetDiskDentry dentry) throws IOException {
        return getPath(String.valueOf(dentry.getDentryId()), dentry.getOtherName() != null ? dentry.getOtherName() : dentry.getName(), dentry);
    }

    public File getPath(String dentryId, String name, NetDiskDentry dentry) throws IOException {
        File base = context.getExternalFilesDir("netdisk");
        // getExternalFilesDir returns null when shared storage is not available, so the app's
        // internal files folder is used instead.
        if (base == null) {
            base = new File(context.getFilesDir(), "netdisk");
        }
        // For example, uid 42, id abc and name a.pdf give base/42/abc/a.pdf, so entries with the
        // same name but different ids get separate files.
        File dir = new File(base, uid + File.separator + dentryId);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        return new File(dir, name);
    }

    /** Opens the downloaded file with an app that shows its type. */
    public void openFile(NetDiskDentry dentry) throws IOException {
        File file = getPath(dentry);
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(view);
        } catch (ActivityNotFoundException e) {
            throw new IOException(e.getMessage());
        }
    }
}

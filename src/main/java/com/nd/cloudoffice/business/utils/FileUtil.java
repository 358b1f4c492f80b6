/*
 * Hands a local file to an installed app that can view it, taking the MIME type from the file's
 * extension.
 */
package com.nd.cloudoffice.business.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/** File helpers. */
public class FileUtil {

    /** Opens the file with the app that shows its kind. */
    public static void openFile(String path, Context context) {
        File file = new File(path);
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        // The extension is lowercased before lookup, so "PDF" and "pdf" match the same type. An
        // unknown extension leaves type null.
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This flag is required when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        context.startActivity(intent);
    }
}

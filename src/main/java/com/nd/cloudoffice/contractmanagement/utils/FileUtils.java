package com.nd.cloudoffice.contractmanagement.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Arrays;
import java.util.List;

/**
 * Attachment file helpers: the local path of a picked content uri, and the kinds of file the
 * attachment server refuses.
 */
public class FileUtils {

    private static final List<String> REFUSED = Arrays.asList("apk", "exe", "bat", "cmd", "sh", "dll", "msi");

    /** True when a file with this extension (no dot) may not be uploaded. */
    public static boolean isUploadType(String ext) {
        return ext != null && REFUSED.contains(ext.toLowerCase());
    }

    /** The file path behind a content or file uri; null when the provider gives none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

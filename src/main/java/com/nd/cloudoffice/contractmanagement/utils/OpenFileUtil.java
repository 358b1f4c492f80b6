/*
 * Opens a local file with ACTION_VIEW, typed by the MIME type of its extension. A toast is shown
 * when no app can handle the file.
 */
package com.nd.cloudoffice.contractmanagement.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/**
 * Opens a downloaded attachment in the app that views its type.
 */
public class OpenFileUtil {

    public void openFile(Context context, File file) {
        String name = file.getName();
        // Takes the text after the last dot, lower-cased, so Report.PDF gives pdf. A name without
        // a dot yields the whole name.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}

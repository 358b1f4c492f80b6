/*
 * Opens the file at a path in another app. The MIME type is looked up from the file's extension
 * and a view intent with read permission is started; a short toast tells the user when no app can
 * take it.
 */
package com.nd.module_im.chatfilelist.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.nd.module_im.R;

import java.io.File;
import java.util.Locale;

/** Opens a file on the device with an app that shows its kind. */
public final class FileOpener {

    private FileOpener() {
    }

    public static void openFile(Context context, String path) {
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A name without a dot gets an empty extension. The extension is lower-cased in the root
        // locale, e.g. "Report.PDF" gives "pdf" whatever the device language.
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A context that isn't an activity has no task to start into, so the new screen needs one
        // of its own.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.im_chat_no_app_to_open_file, Toast.LENGTH_SHORT).show();
        }
    }
}

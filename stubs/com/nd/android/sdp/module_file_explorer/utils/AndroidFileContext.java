package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;

import java.io.File;

/** Stand-in for the file explorer library's storage context: where the app keeps downloads. */
public class AndroidFileContext {

    private final Context context;

    public AndroidFileContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** The folder downloads go to. */
    public File getStorageDir() {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}

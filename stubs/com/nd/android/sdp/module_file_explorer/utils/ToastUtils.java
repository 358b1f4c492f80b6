package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the file explorer library's toast helper. */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void display(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}

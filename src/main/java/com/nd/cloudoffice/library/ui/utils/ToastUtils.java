/*
 * Shows the text briefly as a short-length toast in the given context.
 */
package com.nd.cloudoffice.library.ui.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts.
 */
public class ToastUtils {

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

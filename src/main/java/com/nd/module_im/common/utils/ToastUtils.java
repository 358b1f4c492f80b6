/*
 * Shows short toasts through the application context rather than the one passed in, and shows
 * nothing when the context, or the text, is null.
 */
package com.nd.module_im.common.utils;

import android.content.Context;
import android.widget.Toast;

/** A short toast. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void display(Context context, String text) {
        if (context != null && text != null) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void display(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }
}

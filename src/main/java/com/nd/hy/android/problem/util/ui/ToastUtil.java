/*
 * Shows a short toast, and does nothing when the context or the message is null.
 */
package com.nd.hy.android.problem.util.ui;

import android.content.Context;
import android.widget.Toast;

/** A short message. */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void toast(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows a short toast with the given text; a null context or a null text makes the call do nothing
 * instead of failing.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void toast(Context context, String text) {
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}

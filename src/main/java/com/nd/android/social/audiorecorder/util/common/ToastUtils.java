/*
 * Shows a short toast with the string of the given resource id.
 */
package com.nd.android.social.audiorecorder.util.common;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void display(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}

package com.nd.cloud.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the whole application: a new message replaces the one showing.
 */
public class GlobalToast {
    @SuppressLint("StaticFieldLeak")
    private static Toast sToast;

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    public static void showToast(Context context, String text, int duration) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), text, duration);
        sToast.show();
    }
}

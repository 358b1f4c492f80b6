package com.nd.cloud.base.util;

import android.content.Context;

/**
 * Toasts of string resources, through the application's one toast.
 */
public class ToastHelper {

    public static void show(Context context, int resId, int duration) {
        GlobalToast.showToast(context, resId, duration);
    }
}

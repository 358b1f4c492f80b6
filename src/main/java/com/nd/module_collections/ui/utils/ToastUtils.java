/*
 * Shows a short toast of a string resource through the application context, so callers need no
 * Context of their own.
 */
package com.nd.module_collections.ui.utils;

import android.widget.Toast;

import com.nd.smartcan.appfactory.AppFactory;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void display(int resId) {
        Toast.makeText(AppFactory.instance().getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}

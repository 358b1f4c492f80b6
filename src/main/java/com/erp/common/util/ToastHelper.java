/*
 * Shows the text as a toast, short or long. Each call makes a new Toast and shows it at once, so
 * two calls in a row queue two toasts.
 */
package com.erp.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts.
 */
public class ToastHelper {

    public static void displayToastShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void displayToastLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}

/*
 * Shows a short toast from a string resource or from text, using the context given.
 */
package com.nd.android.flower.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the flower screens.
 */
public final class FlowerToast {

    private FlowerToast() {
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

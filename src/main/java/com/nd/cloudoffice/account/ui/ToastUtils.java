package com.nd.cloudoffice.account.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages of the account screens.
 */
public class ToastUtils {

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}

package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.module_collections.R;

/** Shows what went wrong: the server's message when it gave one, else a general failure text. */
public final class ToastExceptionUtils {

    private ToastExceptionUtils() {
    }

    public static void toastException(Context context, Throwable e) {
        String message = e == null ? null : e.getMessage();
        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.collections_operation_failed);
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

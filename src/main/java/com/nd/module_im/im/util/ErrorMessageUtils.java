package com.nd.module_im.im.util;

import android.content.Context;

/** The message of an error for a toast. */
public final class ErrorMessageUtils {
    private ErrorMessageUtils() {
    }

    public static String getMessage(Context context, Throwable e) {
        return ExceptionUtils.getDisplayMessage(context, e);
    }
}

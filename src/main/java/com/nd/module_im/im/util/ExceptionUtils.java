/*
 * Chooses display text in three steps. First comes the server's extra error message from a
 * ResourceException, then the exception's own message unless it is an IOException, and otherwise
 * the network-unavailable string.
 */
package com.nd.module_im.im.util;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.smartcan.core.restful.ResourceException;

/** An error as a person reads it: the server's message, else a generic one. */
public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    public static String getDisplayMessage(Context context, Throwable e) {
        if (e instanceof ResourceException && ((ResourceException) e).getExtraErrorInfo() != null
                && ((ResourceException) e).getExtraErrorInfo().getMessage() != null) {
            return ((ResourceException) e).getExtraErrorInfo().getMessage();
        }
        // IOException messages are never shown. They fall through to the network text, as do a
        // null error and an error without a message.
        if (e != null && e.getMessage() != null && !(e instanceof java.io.IOException)) {
            return e.getMessage();
        }
        return context.getString(R.string.im_chat_network_unavailable);
    }
}

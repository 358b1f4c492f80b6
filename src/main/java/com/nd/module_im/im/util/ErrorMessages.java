/*
 * Two ways to get toast text from an error. getMessage defers fully to ExceptionUtils.
 * getErrorMessage uses ExceptionUtils only for REST resource errors and otherwise returns the
 * caller's string resource, read through the SDK's global context.
 */
package com.nd.module_im.im.util;

import android.content.Context;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

/** Error texts for toasts. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static String getMessage(Context context, Throwable e) {
        return ExceptionUtils.getDisplayMessage(context, e);
    }

    /** The server's message, or the given default text. */
    public static String getErrorMessage(Throwable e, int defaultResId) {
        Context context = IMSDKGlobalVariable.getContext();
        if (e instanceof com.nd.smartcan.core.restful.ResourceException) {
            return ExceptionUtils.getDisplayMessage(context, e);
        }
        // Any other error, including null, ends here. For example, an IllegalStateException shows
        // the default text rather than its own message.
        return context.getString(defaultResId);
    }
}

package com.nd.module_im.group.util;

import com.nd.module_im.group.exception.GroupExceptionUtil;

/** Texts for failures of group requests. */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    /** The text of the service's error code, else the default text. */
    public static String getErrorMessage(Throwable e, int defaultResId) {
        return GroupExceptionUtil.getExceptionMessage(e, defaultResId);
    }
}

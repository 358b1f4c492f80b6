/*
 * Turns a failed group request into text for the user. A ResourceException whose extra error info
 * carries a code is mapped to the string resource of the same name. Both public methods fall back
 * to a default, given either as text or as a resource id.
 */
package com.nd.module_im.group.exception;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

/**
 * Texts for the group service's errors: a code such as "IMG/REQUEST_NOT_FOUND" has the string
 * resource IMG_REQUEST_NOT_FOUND; an error without a known code gives the default text.
 */
public final class GroupExceptionUtil {

    private GroupExceptionUtil() {
    }

    public static String getExceptionMessage(Throwable e, String defaultMessage) {
        String known = fromCode(IMSDKGlobalVariable.getContext(), e);
        return known != null ? known : defaultMessage;
    }

    public static String getExceptionMessage(Throwable e, int defaultResId) {
        Context context = IMSDKGlobalVariable.getContext();
        String known = fromCode(context, e);
        return known != null ? known : context.getString(defaultResId);
    }

    private static String fromCode(Context context, Throwable e) {
        // A missing application context, or any other kind of throwable, ends the lookup with
        // null, which the callers replace with the default.
        if (context == null || !(e instanceof ResourceException)) {
            return null;
        }
        ExtraErrorInfo info = ((ResourceException) e).getExtraErrorInfo();
        if (info == null || TextUtils.isEmpty(info.getCode())) {
            return null;
        }
        // Slashes and dots are not allowed in Android resource names, so both become underscores:
        // "IMG/GROUP.FULL" is looked up as IMG_GROUP_FULL.
        String name = info.getCode().replace('/', '_').replace('.', '_');
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier gives 0 when the app has no string of that name.
        return id == 0 ? null : context.getString(id);
    }
}

package com.nd.sdp.android.ucx;

import android.content.Context;
import android.text.SpannableString;

/**
 * Stand-in for the maker's user-extension library: a person's name with its business nickname
 * mark. The stand-in has no business nicknames, so the name comes back as it is.
 */
public final class BusinessNickNameHelper {
    private BusinessNickNameHelper() {
    }

    public static CharSequence getBusinessNickNameSpannableString(Context context, String name, int maxLength, int textSize) {
        return new SpannableString(name == null ? "" : name);
    }
}

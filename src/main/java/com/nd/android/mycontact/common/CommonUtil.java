package com.nd.android.mycontact.common;

import android.support.v4.text.TextUtilsCompat;

import com.nd.smartcan.accountclient.core.Organization;

import java.util.Locale;

/**
 * Small helpers of the contact screens.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /** The layout direction of the device's language (View.LAYOUT_DIRECTION_LTR or RTL). */
    public static int getLayoutDirection() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    /** The organisation's name, or "". */
    public static String getOrgName(Organization org) {
        return org == null || org.getOrgName() == null ? "" : org.getOrgName();
    }
}

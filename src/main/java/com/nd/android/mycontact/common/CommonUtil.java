package com.nd.android.mycontact.common;

import android.support.v4.text.TextUtilsCompat;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.Organization;

import java.util.Locale;

/** Small helpers of the contacts tree. */
public final class CommonUtil {

    private CommonUtil() {
    }

    /** The layout direction of the current language (View.LAYOUT_DIRECTION_LTR or _RTL). */
    public static int getLayoutDirection() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    /** The name of the organisation, or "" when there is none. */
    public static String getOrgName(Organization organization) {
        if (organization == null || TextUtils.isEmpty(organization.getOrgName())) {
            return "";
        }
        return organization.getOrgName();
    }
}

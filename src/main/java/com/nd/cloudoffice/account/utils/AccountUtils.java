package com.nd.cloudoffice.account.utils;

import android.app.Activity;
import android.content.Context;

/**
 * The account screens' usage statistics, which this build does not collect (as
 * UcComponentUtils.useDataAnalytics).
 */
public class AccountUtils {

    public static void init(Activity activity) {
        UcComponentUtils.useDataAnalytics(activity);
    }

    public static void onEvent(Context context, String event, String pageName) {
        UcComponentUtils.sentDataAnalyticsEvent(context, event, pageName);
    }
}

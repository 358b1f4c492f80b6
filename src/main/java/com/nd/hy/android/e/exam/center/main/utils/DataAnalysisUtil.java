package com.nd.hy.android.e.exam.center.main.utils;

import android.content.Context;

import com.nd.hy.android.commons.util.Ln;

/** Records a page view for analytics; no analytics service is in this build, so it goes to the log. */
public final class DataAnalysisUtil {
    private DataAnalysisUtil() {
    }

    public static void onAnalyticsEvent(Context context, String eventId) {
        Ln.d("analytics event %s", eventId);
    }
}

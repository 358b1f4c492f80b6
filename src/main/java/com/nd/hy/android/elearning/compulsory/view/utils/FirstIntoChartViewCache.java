package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/** Whether the user has already been told that the report can be seen in landscape. */
public final class FirstIntoChartViewCache {
    private static final String FILE = "FirstIntoChartViewCache";

    private FirstIntoChartViewCache() {
    }

    public static boolean getIsFirstIntoChart(String userId) {
        return AppContextUtil.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(userId, false);
    }

    public static void save(String userId, boolean seen) {
        AppContextUtil.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(userId, seen).apply();
    }
}

package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/** The last known number of tasks of each task list, of the signed-in user. */
public final class TaskListTotalCache {
    private static final String FILE = "TaskListTotalCache";

    private TaskListTotalCache() {
    }

    private static String key(String list) {
        return UCManagerUtil.INSTANCE.getUserId() + "_" + list;
    }

    /** The number last saved for the list, 0 when none was. */
    public static int getTotal(String list) {
        return AppContextUtil.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(key(list), 0);
    }

    public static void save(String list, int total) {
        AppContextUtil.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(key(list), total).apply();
    }
}

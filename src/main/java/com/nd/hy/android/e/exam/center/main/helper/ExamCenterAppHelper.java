/*
 * Keeps the application context between the component's create and destroy calls.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import android.content.Context;

/** The exam centre's hold on the application while its component lives. */
public final class ExamCenterAppHelper {
    private static final ExamCenterAppHelper INSTANCE = new ExamCenterAppHelper();
    private Context context;

    private ExamCenterAppHelper() {
    }

    public static ExamCenterAppHelper getInstance() {
        return INSTANCE;
    }

    public void create(Context context) {
        // Storing the application context instead of the given one keeps an activity from being
        // held after it ends.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        // Null before create and after destroy.
        return context;
    }

    public void destroy() {
        context = null;
    }
}

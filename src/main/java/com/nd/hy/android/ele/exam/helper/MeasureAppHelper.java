/*
 * Process-wide holder of the application Context, filled by create and cleared by destroy.
 */
package com.nd.hy.android.ele.exam.helper;

import android.content.Context;

/** The e-exam libraries' hold on the application while their component lives. */
public final class MeasureAppHelper {
    private static final MeasureAppHelper INSTANCE = new MeasureAppHelper();
    private Context context;

    private MeasureAppHelper() {
    }

    public static MeasureAppHelper getInstance() {
        return INSTANCE;
    }

    public void create(Context context) {
        // Keeps the application context rather than the one passed in, so the singleton does not
        // retain an Activity; a null argument throws here.
        this.context = context.getApplicationContext();
    }

    /**
     * Null before create and after destroy.
     */
    public Context getContext() {
        return context;
    }

    public void destroy() {
        context = null;
    }
}

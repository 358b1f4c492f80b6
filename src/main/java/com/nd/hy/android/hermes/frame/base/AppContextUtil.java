/*
 * Holds one static context for the hermes libraries. init stores the application context of what
 * it is given, or the given context itself when that is null. Until init runs, getContext falls
 * back to AppFactory's application context, and the string and color helpers all resolve through
 * getContext.
 */
package com.nd.hy.android.hermes.frame.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * The application context of the hermes libraries: the one handed to {@link #init}, else the
 * host's.
 */
public final class AppContextUtil {
    private static Context sContext;

    private AppContextUtil() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext != null ? sContext : AppFactory.instance().getApplicationContext();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }
}

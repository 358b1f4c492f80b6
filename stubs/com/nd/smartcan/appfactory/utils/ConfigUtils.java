// Stand-in for the host framework's resource configuration helper.
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public final class ConfigUtils {
    private ConfigUtils() {
    }

    /** Sets the resources' locale to the given language tag (e.g. "zh-CN"); empty keeps it. */
    public static void updateResConfig(Context context, String language) {
        if (context == null || language == null || language.isEmpty()) {
            return;
        }
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(Locale.forLanguageTag(language));
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /** The system language tag, e.g. "zh-CN" (with the country) or "zh". */
    public static String getCurrentSystemLanguage(boolean withCountry) {
        Locale l = Locale.getDefault();
        return withCountry && !l.getCountry().isEmpty() ? l.getLanguage() + "-" + l.getCountry() : l.getLanguage();
    }
}

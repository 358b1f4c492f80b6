package com.nd.smartcan.core.restful;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.Locale;

/**
 * Stand-in for the host REST client's helpers: the language sent with every request.
 */
public final class ClientResourceUtils {

    private ClientResourceUtils() {
    }

    /** The program's language, or the device's when the program sets none; e.g. "zh-CN". */
    public static String getAppMafAcceptLanguage() {
        String lang = AppFactory.instance().getAppLanguageType();
        if (lang == null || lang.isEmpty() || "default".equals(lang)) {
            Locale l = Locale.getDefault();
            lang = l.getCountry().isEmpty() ? l.getLanguage() : l.getLanguage() + "-" + l.getCountry();
        }
        return lang;
    }
}

package com.nd.smartcan.core.restful;

import java.util.Locale;

/**
 * Stand-in for the host framework's REST helpers: the Accept-Language the app's requests carry,
 * and objects turned into JSON.
 */
public class ClientResourceUtils {

    /** The device language as an Accept-Language value, e.g. "zh-CN". */
    public static String getAppMafAcceptLanguage() {
        Locale l = Locale.getDefault();
        return l.getCountry().isEmpty() ? l.getLanguage() : l.getLanguage() + "-" + l.getCountry();
    }

    /** The object as JSON, the way the REST client writes request bodies. */
    public static String turnObjectToJsonParams(Object value) throws ResourceException {
        try {
            return ClientResource.getObjectMapper().writeValueAsString(value);
        } catch (java.io.IOException e) {
            throw new ResourceException(e);
        }
    }
}

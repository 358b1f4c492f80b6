/*
 * Builds the three maps that make up an error log entry: the error with the device model and OS
 * version, the resource, and the failed request. Each call returns a new ordered map whose keys
 * keep the order they were put in.
 */
package com.nd.hy.android.error.log.util;

import android.content.Context;
import android.os.Build;

import com.nd.hy.android.error.log.model.ErrorType;
import com.nd.hy.android.error.log.model.ResourceType;

import java.util.LinkedHashMap;
import java.util.Map;

/** The parts of an error log entry. */
public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static Map<String, Object> buildErrorMessage(Context context, ErrorType type, String detail) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        // The enum's name is stored as text; a null type throws a NullPointerException here.
        m.put("type", type.name());
        m.put("detail", detail);
        // The model and version come from the running device, not from the arguments.
        m.put("device", Build.MODEL);
        m.put("os", Build.VERSION.RELEASE);
        return m;
    }

    public static Map<String, Object> buildResourceMessage(ResourceType type, String title, String id, String url) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("type", type.name());
        m.put("title", title);
        m.put("id", id);
        m.put("url", url);
        return m;
    }

    public static Map<String, Object> buildRequestMessage(String url, String params, String header, String body) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("url", url);
        m.put("params", params);
        m.put("header", header);
        m.put("body", body);
        return m;
    }
}

/*
 * Builds JSON error answers with code, message and module; the numeric form stores the code as a
 * string with a fixed message.
 */
package com.nd.smartcan.frame.js;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the host JS bridge's error answers: {code, message, module}. Codes: -1 the call
 * failed, -3 an argument is missing, -4 an argument is invalid.
 */
public final class JsSdkError {

    private static final JsSdkError INSTANCE = new JsSdkError();

    private JsSdkError() {
    }

    public static JsSdkError getInstance() {
        return INSTANCE;
    }

    public String getMessage(int code) {
        switch (code) {
            case -3:
                return "missing argument";
            case -4:
                return "invalid argument";
            default:
                return "call failed";
        }
    }

    public static JSONObject getStdErrMsg(int code, String module) {
        return error(String.valueOf(code), INSTANCE.getMessage(code), module);
    }

    public static JSONObject getStdErrMsg(String message, String detail, String module) {
        return error(message, detail, module);
    }

    private static JSONObject error(String code, String message, String module) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
            json.put("module", module);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}

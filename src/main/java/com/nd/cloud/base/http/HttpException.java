package com.nd.cloud.base.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * The server answered with an error status; the message is the one of the server's error body
 * {code, message} when it has one.
 */
public class HttpException extends IOException {
    private final int status;
    private final String code;

    public HttpException(int status, String body) {
        super(messageOf(body, "message", "HTTP " + status));
        this.status = status;
        this.code = messageOf(body, "code", null);
    }

    public int getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    private static String messageOf(String body, String key, String otherwise) {
        try {
            JSONObject json = JSON.parseObject(body);
            if (json != null && json.getString(key) != null) {
                return json.getString(key);
            }
        } catch (RuntimeException e) {
            // not a JSON error body
        }
        return otherwise;
    }
}

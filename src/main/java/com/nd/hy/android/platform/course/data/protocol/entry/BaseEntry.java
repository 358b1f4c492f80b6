package com.nd.hy.android.platform.course.data.protocol.entry;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A server answer that wraps its data with a code and a message; a non-zero code is a failure. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseEntry<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void throwIfError() {
        if (code != 0) {
            throw new IllegalStateException(message != null ? message : "error " + code);
        }
    }
}

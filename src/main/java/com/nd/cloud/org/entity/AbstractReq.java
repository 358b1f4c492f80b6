package com.nd.cloud.org.entity;

import java.io.Serializable;

/**
 * The answer of an organisation server call: Code 1 is success, Message says what happened.
 */
public class AbstractReq implements Serializable {

    private int code;
    private String message;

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

    /** The message shown when the call failed. */
    public String getErrorMessage() {
        return message;
    }
}

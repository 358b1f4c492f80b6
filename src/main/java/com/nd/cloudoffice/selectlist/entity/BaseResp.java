package com.nd.cloudoffice.selectlist.entity;

import java.io.Serializable;

/**
 * The common answer of the select-list server: code 1 means success, errorMessage says why not.
 */
public class BaseResp implements Serializable {

    private int code;
    private String message;
    private String errorMessage;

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

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}

/*
 * Response envelope that fastjson fills from the keys code, data, errorMessage and message, with
 * data holding a BusinessPersonJoin. It repeats the status fields of CommonBusinessResult instead
 * of extending it, and it has no paging fields.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class BusinessPersonResponse {

    /**
     * Primitive int, so an absent code reads as 0.
     */
    private int code;
    private BusinessPersonJoin data;
    private String errorMessage;
    private String message;

    @JSONField(name = "code")
    public int getCode() {
        return code;
    }

    @JSONField(name = "data")
    public BusinessPersonJoin getData() {
        return data;
    }

    @JSONField(name = "errorMessage")
    public String getErrorMessage() {
        return errorMessage;
    }

    @JSONField(name = "message")
    public String getMessage() {
        return message;
    }

    @JSONField(name = "code")
    public void setCode(int code) {
        this.code = code;
    }

    @JSONField(name = "data")
    public void setData(BusinessPersonJoin data) {
        this.data = data;
    }

    @JSONField(name = "errorMessage")
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @JSONField(name = "message")
    public void setMessage(String message) {
        this.message = message;
    }
}

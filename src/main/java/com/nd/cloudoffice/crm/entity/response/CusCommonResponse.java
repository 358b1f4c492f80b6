/*
 * Generic bean for a server reply; the type argument fixes what data holds, so one class serves
 * every payload.
 */
package com.nd.cloudoffice.crm.entity.response;

/**
 * The CRM server's answer: code 1 on success, the data, a total for pages, and the messages.
 */
public class CusCommonResponse<T> {
    private int code;
    private T data;
    /**
     * total is kept apart from data, so it can count more records than one page carries; like
     * code, it reads 0 when not set.
     */
    private int total;
    private String message;
    private String errorMessage;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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

/*
 * Generic reply bean that the typed response classes extend, each fixing T to their payload and
 * some adding a getter that returns getData under a clearer name.
 */
package com.nd.cloudoffice.crm.entity.response;

/**
 * The customer server's answer: a code (1 or 101 success), messages, a total and the data.
 */
public class ResultData<T> {
    private int code;
    private String message;
    private String errorMessage;
    /**
     * total and code are ints, so absent values read as 0.
     */
    private int total;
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

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

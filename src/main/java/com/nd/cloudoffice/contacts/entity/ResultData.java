package com.nd.cloudoffice.contacts.entity;

/**
 * The contacts server's answer: a code (1 on success), a message, the data and, for pages, the
 * page number and the number of pages.
 */
public class ResultData<T> {
    private int code;
    private String message;
    private T data;
    private int pageIndex;
    private int totalPage;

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

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}

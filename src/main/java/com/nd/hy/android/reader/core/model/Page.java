package com.nd.hy.android.reader.core.model;

import java.io.Serializable;

/** A page of a document: its number and the address of its file. */
public class Page implements Serializable {
    private int number;
    private String pageUrl;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}

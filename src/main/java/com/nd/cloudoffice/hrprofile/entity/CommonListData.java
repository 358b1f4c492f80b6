/*
 * Carries one paged list response: a status code, a message and an error message, paging counters,
 * and the CommonListItem entries in data. Each getter and setter carries a fastjson JSONField
 * annotation that pins its JSON key to the field's own name, so renaming a method leaves the keys
 * unchanged. Values are stored as given, and nothing checks the code or that pageIndex lies within
 * totalPage.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 列表Data实体类
 */
public class CommonListData implements Serializable {
    /**
     * An int primitive, so a response without code reads as 0 rather than null.
     */
    private int code;
    /**
     * Stays null when the key is absent, so callers have to check before iterating.
     */
    private List<CommonListItem> data;
    private String errorMessage;
    private String message;
    /**
     * pageIndex, totalPage and totalRecord are kept exactly as received; none of them is derived
     * from another here.
     */
    private int pageIndex;
    private int totalPage;
    private int totalRecord;

    public CommonListData() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "code")
    public int getCode() {
        return code;
    }

    @JSONField(name = "data")
    public List<CommonListItem> getData() {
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

    @JSONField(name = "pageIndex")
    public int getPageIndex() {
        return pageIndex;
    }

    @JSONField(name = "totalPage")
    public int getTotalPage() {
        return totalPage;
    }

    @JSONField(name = "totalRecord")
    public int getTotalRecord() {
        return totalRecord;
    }

    @JSONField(name = "code")
    public void setCode(int code) {
        this.code = code;
    }

    @JSONField(name = "data")
    public void setData(List<CommonListItem> data) {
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

    @JSONField(name = "pageIndex")
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @JSONField(name = "totalPage")
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @JSONField(name = "totalRecord")
    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }
}

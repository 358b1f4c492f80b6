/*
 * Carries one paged response whose data is a list of CommonTypeItem entries, along with a status
 * code, message texts and paging counters. Every getter and setter pair is tied to a JSON key
 * equal to its field name through fastjson JSONField annotations. The object only stores what it
 * is given, and no value is checked or derived from another.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 类型扩展Data实体类
 */
public class CommonTypeData  implements Serializable {


    /**
     * Defaults to 0 when the key is missing, because an int can't hold null.
     */
    private int code;
    /**
     * Null when the key is absent; the setter keeps the caller's list itself, so later changes to
     * that list show here.
     */
    private List<CommonTypeItem> data;
    private String errorMessage;
    private String message;
    /**
     * The three paging counters are stored independently, and nothing ties totalPage to
     * totalRecord or keeps pageIndex in range.
     */
    private int pageIndex;
    private int totalPage;
    private int totalRecord;

    public CommonTypeData() {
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
    public List<CommonTypeItem> getData() {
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
    public void setData(List<CommonTypeItem> data) {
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

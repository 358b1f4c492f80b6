/*
 * Carries one paged response whose data is a list of FieldsItem values, together with a status
 * code, message and errorMessage strings, and paging counters. fastjson binds each property to a
 * key of the same name through JSONField on both getter and setter, so the keys stay fixed if
 * methods are renamed. No field is validated or computed from another.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * list内容实体类
 */
public class CommonValueData  implements Serializable {


    /**
     * An int primitive, so a response that omits code leaves it at 0.
     */
    private int code;
    /**
     * Null when the key is absent; the setter stores the list reference itself rather than a copy.
     */
    private List<FieldsItem> data;
    private String errorMessage;
    private String message;
    /**
     * pageIndex, totalPage and totalRecord keep whatever numbers arrive, including 0 when missing;
     * nothing checks them against the size of data.
     */
    private int pageIndex;
    private int totalPage;
    private int totalRecord;

    public CommonValueData() {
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
    public List<FieldsItem> getData() {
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
    public void setData(List<FieldsItem> data) {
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

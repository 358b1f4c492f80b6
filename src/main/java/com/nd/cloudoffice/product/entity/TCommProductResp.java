/*
 * Holds one response from the product server: a status code, two message texts, paging counters
 * and a payload whose type T the caller picks. The JSONField annotations tie each accessor to its
 * JSON key for fastjson, and the no-argument constructor plus setters let fastjson fill an
 * instance.
 */
package com.nd.cloudoffice.product.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 请求的产品服务端返回的基本类型
 */
public class TCommProductResp<T> {

    private int code;
    /**
     * Payload of the caller's chosen type; its accessors carry no JSONField annotation, so
     * fastjson uses the default property name taken from getData and setData.
     */
    private T data;
    private String errorMessage;
    private String message;
    private int pageIndex;
    private int totalPage;
    private int totalRecord;

    public TCommProductResp() {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only leaves a
        // reference to the Hack class in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "code")
    public int getCode() {
        return code;
    }

    public T getData() {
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

    public void setData(T data) {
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

/*
 * Generic response envelope: a status code, message and error text, paging counters, and a payload
 * of type T. The payload has no JSON annotation, so its key comes from the accessors as data, and
 * because T is erased at runtime the caller must supply the concrete type when parsing.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class TCommBusinessResp<T> {

    /**
     * Defaults to 0 when the key is missing from the response.
     */
    private int code;
    //*提示语句
    private String message;
    //*错误信息
    private String errorMessage;

    /**
     * The three paging counters default to 0 when absent, which cannot be told apart from a 0 that
     * was actually sent.
     */
    private int totalRecord;// 总条数

    private int totalPage;// 总页码

    private int pageIndex;// 当前页码


    /**
     * Null until set, or when the response has no data key.
     */
    private T data;

    public TCommBusinessResp() {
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

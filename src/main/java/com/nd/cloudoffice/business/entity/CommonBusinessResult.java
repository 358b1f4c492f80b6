/*
 * Base response type extended by BusinessOperationRecord and BusinessOverviewResult, each of which
 * adds its own data field. It carries a status code, two message strings and paging numbers, each
 * bound to its JSON key by fastjson annotations on both getter and setter.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class CommonBusinessResult {


    /**
     * The numeric fields are primitive ints, so keys missing from the JSON leave them at 0.
     */
    private int code;
    private String errorMessage;
    private String message;
    /**
     * Paging values are stored as received; nothing checks that pageIndex falls within totalPage.
     */
    private int pageIndex;
    private int totalPage;
    private int totalRecord;

    @JSONField(name = "code")
    public int getCode() {
        return code;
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

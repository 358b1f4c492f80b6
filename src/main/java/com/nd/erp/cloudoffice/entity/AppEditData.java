/*
 * Wraps a single AppEdit in a response envelope. fastjson fills Code, Message, ErrorMessage, the
 * paging counters and the Data object through the @JSONField names on each accessor pair. A caller
 * reads getCode and the messages, then getData for the record. getData returns null when the
 * payload has no Data.
 */
package com.nd.erp.cloudoffice.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class AppEditData implements Serializable {

    /**
     * Code : 0
     * Data : {"appId":0,"appName":"string","description":"string","indexNum":0,"type":1,"bNew":true}
     * ErrorMessage : string
     * Message : string
     * PageIndex : 0
     * TotalPage : 0
     * totalRecord : 0
     */


    private int code;
    /**
     * Named with a capital D, unlike the other fields, but still reached only through getData and
     * setData under the key Data.
     */
    private AppEdit Data;
    private String errorMessage;
    private String message;
    /**
     * The paging counters are ints that stay 0 when the payload omits them, so a 0 cannot be told
     * apart from a missing value.
     */
    private int pageIndex;
    private int totalPage;
    private int totalRecord;

    public AppEditData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "Code")
    public int getCode() {
        return code;
    }

    @JSONField(name = "Code")
    public void setCode(int code) {
        this.code = code;
    }

    @JSONField(name = "Data")
    public AppEdit getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(AppEdit Data) {
        this.Data = Data;
    }

    @JSONField(name = "ErrorMessage")
    public String getErrorMessage() {
        return errorMessage;
    }

    @JSONField(name = "ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @JSONField(name = "Message")
    public String getMessage() {
        return message;
    }

    @JSONField(name = "Message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JSONField(name = "PageIndex")
    public int getPageIndex() {
        return pageIndex;
    }

    @JSONField(name = "PageIndex")
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @JSONField(name = "TotalPage")
    public int getTotalPage() {
        return totalPage;
    }

    @JSONField(name = "TotalPage")
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * The key here is lower-case totalRecord, as in the sample above, while every other key in
     * this class starts with a capital letter.
     */
    @JSONField(name = "totalRecord")
    public int getTotalRecord() {
        return totalRecord;
    }

    @JSONField(name = "totalRecord")
    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }
}

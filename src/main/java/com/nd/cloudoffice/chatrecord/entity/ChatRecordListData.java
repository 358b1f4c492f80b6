/*
 * A bean that fastjson fills from a paged list reply of communication records. Each accessor's
 * JSONField names the key of the same name, and the accessors only read and write the fields.
 */
package com.nd.cloudoffice.chatrecord.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer: code 1 for success, else errorMessage, totalRecord the number of rows on all pages; data holds the ChatRecordListItemData rows.
 */
public class ChatRecordListData implements Serializable {
    /**
     * Stays 0 if the key is missing, which is not read as success.
     */
    private int code;
    private String errorMessage;
    /**
     * Null if the reply has no data key; only one page's rows are held here.
     */
    private List<ChatRecordListItemData> data;
    /**
     * The total across all pages, so it can exceed the size of data.
     */
    private int totalRecord;

    @JSONField(name = "code")
    public int getCode() {
        return code;
    }

    @JSONField(name = "code")
    public void setCode(int code) {
        this.code = code;
    }

    @JSONField(name = "errorMessage")
    public String getErrorMessage() {
        return errorMessage;
    }

    @JSONField(name = "errorMessage")
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @JSONField(name = "data")
    public List<ChatRecordListItemData> getData() {
        return data;
    }

    @JSONField(name = "data")
    public void setData(List<ChatRecordListItemData> data) {
        this.data = data;
    }

    @JSONField(name = "totalRecord")
    public int getTotalRecord() {
        return totalRecord;
    }

    @JSONField(name = "totalRecord")
    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }
}

/*
 * Models a paged server reply for chat record sync: a status code, error and plain messages, the
 * sync data, and the page position with server totals. Fastjson fills it through setters annotated
 * with the field names as keys, and the annotated getters write those same keys back out.
 */
package com.nd.cloudoffice.chatrecord.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class ChatRecordSyncList implements Serializable {

    /**
     * Stored as given; this class treats no value as success or failure.
     */
    private int code;
    /**
     * One ChatRecordSyncData, not a collection, so pageIndex, totalPage and totalRecord describe
     * the server's paging rather than how many items this object holds; when the JSON lacks the
     * key it stays null.
     */
    private ChatRecordSyncData data;//	同步聊天记录数据
    private String errorMessage;
    private String message;
    private int pageIndex;//	当前页数
    private int totalPage;//	服务器总页数
    private int totalRecord;//	服务器总条数

    public ChatRecordSyncList() {
        // Dead branch: the condition is always false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "code")
    public int getCode() {
        return code;
    }

    @JSONField(name = "data")
    public ChatRecordSyncData getData() {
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
    public void setData(ChatRecordSyncData data) {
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

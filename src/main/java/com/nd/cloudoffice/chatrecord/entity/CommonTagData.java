/*
 * Holds one tag-list reply as read by fastjson. The annotation on each getter and setter binds the
 * JSON keys code, errorMessage and data to the three fields of the same names.
 */
package com.nd.cloudoffice.chatrecord.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer: code 1 for success, else errorMessage; data holds the CommonTagItem rows.
 */
public class CommonTagData implements Serializable {
    private int code;
    private String errorMessage;
    private List<CommonTagItem> data;

    /**
     * Both accessors of a field name the same key, so a value this class writes is read back into
     * the same field.
     */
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
    public List<CommonTagItem> getData() {
        return data;
    }

    @JSONField(name = "data")
    public void setData(List<CommonTagItem> data) {
        this.data = data;
    }
}

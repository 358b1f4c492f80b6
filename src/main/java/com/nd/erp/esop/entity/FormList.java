/*
 * Wraps a list of FormInstance objects with a numeric Code, Message and ErrorMessage text and a
 * HasNext flag, all read and written under fixed capitalized JSON keys.
 */
package com.nd.erp.esop.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class FormList {
    private int Code;
    /**
     * May be null when the input has no "Data" key; getData returns this same list, so edits by a
     * caller change the stored contents.
     */
    private ArrayList<FormInstance> Data;
    private String ErrorMessage;
    /**
     * A missing "HasNext" reads as false.
     */
    private boolean HasNext;
    private String Message;

    public FormList() {
        // Only keeps a reference to Hack; never runs
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "Code")
    public int getCode() {
        return Code;
    }
    @JSONField(name = "Data")
    public ArrayList<FormInstance> getData() {
        return Data;
    }
    @JSONField(name = "ErrorMessage")
    public String getErrorMessage() {
        return ErrorMessage;
    }
    @JSONField(name = "Message")
    public String getMessage() {
        return Message;
    }
    /**
     * The boolean uses an is-prefixed getter, and the annotation keeps its key "HasNext" rather
     * than a name taken from isHasNext.
     */
    @JSONField(name = "HasNext")
    public boolean isHasNext() {
        return HasNext;
    }
    @JSONField(name = "Code")
    public void setCode(int code) {
        Code = code;
    }
    @JSONField(name = "Data")
    public void setData(ArrayList<FormInstance> data) {
        Data = data;
    }
    @JSONField(name = "ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }
    @JSONField(name = "HasNext")
    public void setHasNext(boolean hasNext) {
        HasNext = hasNext;
    }
    @JSONField(name = "Message")
    public void setMessage(String message) {
        Message = message;
    }
}

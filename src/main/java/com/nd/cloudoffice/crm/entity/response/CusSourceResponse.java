/*
 * Wraps a list response of From entries with Code, Message, ErrorMessage and Total, in the same
 * shape as CusFileResponse but with a different element type.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

 public class CusSourceResponse {

    private int Code;

    private String ErrorMessage;

    /**
     * Total is stored as sent and is not checked against froms.size().
     */
    private int Total;

    private String Message;

    /**
     * In Java the list is named froms, but both its getter and its setter bind it to the JSON key
     * "Data".
     */
    private ArrayList<From> froms;

    public CusSourceResponse() {
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name= "Code")
    public int getCode() {
        return Code;
    }
    @JSONField(name= "ErrorMessage")
    public String getErrorMessage() {
        return ErrorMessage;
    }
    @JSONField(name= "Data")
    public ArrayList<From> getFroms() {
        return froms;
    }
    @JSONField(name= "Message")
    public String getMessage() {
        return Message;
    }
    @JSONField(name= "Total")
    public int getTotal() {
        return Total;
    }
    /**
     * Each setter's annotation names the same key as its getter, so a value survives being written
     * out and read back.
     */
    @JSONField(name= "Code")
    public void setCode(int code) {
        Code = code;
    }
    @JSONField(name= "ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }
    @JSONField(name= "Data")
    public void setFroms(ArrayList<From> froms) {
        this.froms = froms;
    }
    @JSONField(name= "Message")
    public void setMessage(String message) {
        Message = message;
    }
    @JSONField(name= "Total")
    public void setTotal(int total) {
        Total = total;
    }
}

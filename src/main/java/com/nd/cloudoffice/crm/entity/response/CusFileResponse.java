/*
 * Wraps a list response in which Code, Message, ErrorMessage and Total sit beside a list of
 * CusFile records, all bound through annotated accessors.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * Describe：客户相关文件
 */
 public class CusFileResponse {

    /**
     * The fields begin with capitals, but the JSON keys come from the accessor annotations, not
     * from the field names.
     */
    private int Code;

    private String ErrorMessage;

    /**
     * Total is stored as sent; nothing here keeps it equal to cusFiles.size().
     */
    private int Total;

    private String Message;

    /**
     * In Java the list is named cusFiles, but both its getter and its setter bind it to the JSON
     * key "Data", so a payload's Data array fills it.
     */
    private ArrayList<CusFile> cusFiles;

    public CusFileResponse() {
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name= "Code")
    public int getCode() {
        return Code;
    }
    @JSONField(name= "Data")
    public ArrayList<CusFile> getCusFiles() {
        return cusFiles;
    }
    @JSONField(name= "ErrorMessage")
    public String getErrorMessage() {
        return ErrorMessage;
    }
    @JSONField(name= "Message")
    public String getMessage() {
        return Message;
    }
    @JSONField(name= "Total")
    public int getTotal() {
        return Total;
    }
    @JSONField(name= "Code")
    public void setCode(int code) {
        Code = code;
    }
    @JSONField(name= "Data")
    public void setCusFiles(ArrayList<CusFile> cusFiles) {
        this.cusFiles = cusFiles;
    }
    @JSONField(name= "ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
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

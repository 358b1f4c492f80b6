/*
 * Wraps one server reply that lists contract files: a code, an error message, a message, a total
 * record count and the file list. The fastjson @JSONField names map the JSON keys code,
 * errorMessage, message and totalRecord onto the capitalised fields, and the key data onto
 * contractFiles, so the array of files in the payload lands in that list.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 合同中的文件
 */
public class ContractFileResponse implements Serializable{
    private int Code;
    private String ErrorMessage;
    private String Message;
    private int totalRecord;

    private ArrayList<ContractFile> contractFiles;

    public ContractFileResponse() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "code")
    public int getCode() {
        return Code;
    }

    /**
     * If the reply has no data key, the setter is never called and this returns null, so callers
     * need a null check before iterating.
     */
    @JSONField(name = "data")
    public ArrayList<ContractFile> getContractFiles() {
        return contractFiles;
    }

    @JSONField(name = "errorMessage")
    public String getErrorMessage() {
        return ErrorMessage;
    }

    @JSONField(name = "message")
    public String getMessage() {
        return Message;
    }

    @JSONField(name = "totalRecord")
    public int getTotalRecord() {
        return totalRecord;
    }

    @JSONField(name = "code")
    public void setCode(int code) {
        Code = code;
    }

    @JSONField(name = "data")
    public void setContractFiles(ArrayList<ContractFile> contractFiles) {
        this.contractFiles = contractFiles;
    }

    @JSONField(name = "errorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    @JSONField(name = "message")
    public void setMessage(String message) {
        Message = message;
    }

    @JSONField(name = "totalRecord")
    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }
}

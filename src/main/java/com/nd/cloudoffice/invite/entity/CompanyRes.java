/*
 * fastjson model of the answer to saving a company. The JSONField names on each getter and setter
 * bind the capitalised keys Code, Message, ErrorMessage and Data, for both reading and writing.
 */
package com.nd.cloudoffice.invite.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The answer to saving a company: Code 1 for success, the message, and the creator's user rule in
 * the new company.
 */
public class CompanyRes {
    /**
     * Reads 0 when the key is missing, since an int defaults to 0.
     */
    private int Code;
    private String Message;
    private String ErrorMessage;
    /**
     * Parsed from the Data object into a UserRule.
     */
    private UserRule Data;

    @JSONField(name = "Code")
    public int getCode() {
        return Code;
    }

    @JSONField(name = "Code")
    public void setCode(int code) {
        Code = code;
    }

    @JSONField(name = "Message")
    public String getMessage() {
        return Message;
    }

    @JSONField(name = "Message")
    public void setMessage(String message) {
        Message = message;
    }

    @JSONField(name = "ErrorMessage")
    public String getErrorMessage() {
        return ErrorMessage;
    }

    @JSONField(name = "ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    @JSONField(name = "Data")
    public UserRule getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(UserRule data) {
        Data = data;
    }
}

/*
 * Response envelope whose Data object is a CustomerCount, with the Code, ErrorMessage and Message
 * status fields bound by fastjson through @JSONField names. A caller reaches the number as
 * getData().getCount(), which throws NullPointerException when the payload carries no Data.
 */
package com.nd.erp.cloudoffice.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Unlike CustomerCount, this wrapper does not implement Serializable.
 */
public class CustomerData {

    /**
     * Code : 0
     * Data : {"total":0}
     * ErrorMessage : string
     * Message : string
     */


    private int code;
    private CustomerCount Data;
    private String errorMessage;
    private String message;

    public CustomerData() {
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
    public CustomerCount getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(CustomerCount Data) {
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
}

/*
 * Wraps a response carrying Code, Message and ErrorMessage plus a list of
 * CusPersonalDetails.JoinsInfo entries, all bound through annotated accessors.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.cloudoffice.crm.entity.CusPersonalDetails;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * Describe：客户联系人 选择关联人员
 */
 public class CusPersonResponse {

    /**
     * Unlike CusFileResponse and CusSourceResponse, this class has no Total property, so a Total
     * key in the JSON is not kept.
     */
    private int Code;

    private String Message;

    private String ErrorMessage;

    /**
     * The field is named Data and its accessors getCustomerPersonJoin and setCustomerPersonJoin,
     * yet both accessors carry the key "Data", so the JSON array under Data lands here.
     */
    private List<CusPersonalDetails.JoinsInfo> Data ;

    public CusPersonResponse() {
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
    public List<CusPersonalDetails.JoinsInfo> getCustomerPersonJoin() {
        return Data;
    }
    @JSONField(name= "ErrorMessage")
    public String getErrorMessage() {
        return ErrorMessage;
    }
    @JSONField(name= "Message")
    public String getMessage() {
        return Message;
    }
    @JSONField(name= "Code")
    public void setCode(int code) {
        Code = code;
    }
    @JSONField(name= "Data")
    public void setCustomerPersonJoin(List<CusPersonalDetails.JoinsInfo> customerPersonJoin) {
        Data = customerPersonJoin;
    }
    @JSONField(name= "ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }
    @JSONField(name= "Message")
    public void setMessage(String message) {
        Message = message;
    }



}

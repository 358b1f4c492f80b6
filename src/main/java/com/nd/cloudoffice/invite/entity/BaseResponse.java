/*
 * fastjson bean for a common server reply carrying an id, a boolean Data result, a numeric Code
 * and two message strings. Each accessor pair is annotated with its exact JSON key, so keys with
 * capitals such as "Code" and "ErrorMessage" map onto these fields.
 */
package com.nd.cloudoffice.invite.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 类描述：标识
 */
public class BaseResponse {
    private int id;
    /**
     * A boolean, so this bean fits only replies whose Data is true or false; EnterpriseListData
     * and IndustryScaleData read Data as an object.
     */
    private boolean Data;
    private int Code;
    private String ErrorMessage;
    private String Message;

    @JSONField(name = "id")
    public int getId() {
        return id;
    }

    @JSONField(name = "id")
    public void setId(int id) {
        this.id = id;
    }

    /**
     * The annotation keeps the key "Data", not the name "data" that the isData getter would
     * otherwise give.
     */
    @JSONField(name = "Data")
    public boolean isData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(boolean data) {
        this.Data = data;
    }

    @JSONField(name = "Code")
    public int getCode() {
        return Code;
    }

    @JSONField(name = "Code")
    public void setCode(int code) {
        this.Code = code;
    }

    @JSONField(name = "ErrorMessage")
    public String getErrorMessage() {
        return ErrorMessage;
    }

    @JSONField(name = "ErrorMessage")
    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }


    @JSONField(name = "Message")
    public String getMessage() {
        return Message;
    }

    @JSONField(name = "Message")
    public void setMessage(String Message) {
        this.Message = Message;
    }
}

/*
 * Response envelope for a list of applications. fastjson binds Code, ErrorMessage and Message to
 * the status fields and the Data array to a List of AppData. Each element is built through the
 * AppData key mapping, so componentName fills appName.
 */
package com.nd.erp.cloudoffice.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class ApplicationData implements Serializable {

    /**
     * Code : 0
     * Data : [{"addTime":"string","appId":0,"componentName":"string","bizName":"string","cmpUrl":"string","componentId":0,"description":"string","imgSrc":"string","indexNum":0,"lastTime":"string","namespace":"string","type":0,"bDel":true,"bService":true,"bNew":true}]
     * ErrorMessage : string
     * Message : string
     */


    private int code;
    private String errorMessage;
    private String message;
    /**
     * Stays null until setData runs, so a payload without Data yields null rather than an empty
     * list. Iterate only after a null check.
     */
    private List<AppData> data;

    public ApplicationData() {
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

    @JSONField(name = "Data")
    public List<AppData> getData() {
        return data;
    }

    @JSONField(name = "Data")
    public void setData(List<AppData> data) {
        this.data = data;
    }


}

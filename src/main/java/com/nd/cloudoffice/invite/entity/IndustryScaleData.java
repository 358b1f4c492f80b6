/*
 * Reply envelope that parses the Data object into IndustryScaleList, alongside the same id, Code,
 * ErrorMessage and Message fields as BaseResponse. Each accessor pair carries an annotation naming
 * its exact JSON key, so the capitalised server keys map onto these fields.
 */
package com.nd.cloudoffice.invite.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 类描述：行业实体类
 */
public class IndustryScaleData {
    private int id;
    private int Code;
    private String ErrorMessage;
    private String Message;
    /**
     * Stays null when the reply carries no Data key, so callers should check it before reading the
     * list.
     */
    private IndustryScaleList industryScaleList;

    @JSONField(name = "id")
    public int getId() {
        return id;
    }

    @JSONField(name = "id")
    public void setId(int id) {
        this.id = id;
    }

    /**
     * The key "Data" is mapped onto this differently named property through both accessors.
     */
    @JSONField(name = "Data")
    public IndustryScaleList getIndustryScaleList() {
        return industryScaleList;
    }

    @JSONField(name = "Data")
    public void setIndustryScaleList(IndustryScaleList industryScaleList) {
        this.industryScaleList = industryScaleList;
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
    public void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }

    @JSONField(name = "Message")
    public String getMessage() {
        return Message;
    }

    @JSONField(name = "Message")
    public void setMessage(String message) {
        this.Message = message;
    }
}

/*
 * Reply envelope for company-list calls: Code and Message, plus a Data object parsed into
 * EnterpriseList. BaseResponse reads Data as a boolean; this class reads it as a nested object.
 */
package com.nd.cloudoffice.invite.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class EnterpriseListData {

    private int Code;
    /**
     * The Java name differs from the JSON key "Data"; the accessor annotations link the two.
     */
    private EnterpriseList enterpriseList;
    private String Message;

    @JSONField(name = "Code")
    public int getCode() {
        return Code;
    }

    @JSONField(name = "Code")
    public void setCode(int code) {
        this.Code = code;
    }

    @JSONField(name = "Data")
    public EnterpriseList getEnterpriseList() {
        return enterpriseList;
    }

    @JSONField(name = "Data")
    public void setEnterpriseList(EnterpriseList enterpriseList) {
        this.enterpriseList = enterpriseList;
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

/*
 * Holds one reply as fastjson decodes it: a numeric Code, Message and ErrorMessage text, and a
 * nested FormInstance and FormCount. Each getter and its setter carry the same @JSONField name, so
 * a reply that is written and read back keeps identical keys, including the lowercase
 * "formInstance" and "formcentCount".
 */
package com.nd.erp.esop.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class ApprovalResponse {

    /**
     * A primitive int, so a reply without "Code" leaves it at 0, which cannot be told apart from
     * an explicit 0.
     */
    private int Code;
    private String ErrorMessage;
    private String Message;
    private FormInstance formInstance;
    /**
     * Read from and written to the key "formcentCount", spelled exactly as it stands.
     */
    private FormCount formcentCount;

    public ApprovalResponse() {
        // Only keeps a reference to Hack; never runs
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "Code")
    public int getCode() {
        return Code;
    }
    @JSONField(name = "ErrorMessage")
    public String getErrorMessage() {
        return ErrorMessage;
    }
    @JSONField(name = "formInstance")
    public FormInstance getFormInstance() {
        return formInstance;
    }
    @JSONField(name = "formcentCount")
    public FormCount getFormcentCount() {
        return formcentCount;
    }
    @JSONField(name = "Message")
    public String getMessage() {
        return Message;
    }
    @JSONField(name = "Code")
    public void setCode(int code) {
        Code = code;
    }
    @JSONField(name = "ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }
    @JSONField(name = "formInstance")
    public void setFormInstance(FormInstance formInstance) {
        this.formInstance = formInstance;
    }
    @JSONField(name = "formcentCount")
    public void setFormcentCount(FormCount formcentCount) {
        this.formcentCount = formcentCount;
    }
    @JSONField(name = "Message")
    public void setMessage(String message) {
        Message = message;
    }

}

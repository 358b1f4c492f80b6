/*
 * Holds twelve int tallies of forms that fastjson reads from or writes to JSON, one key per field
 * spelled exactly as the field. The type is Serializable, so it can also pass through Java object
 * streams, and ApprovalResponse and FormUpdateResponse each embed one. Every getter and setter
 * pair shares a key, so no count changes its name between reading and writing.
 */
package com.nd.erp.esop.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 表单统计实体
 */
public class FormCount implements Serializable {

    /**
     * All counters are primitive int: a key missing from the input leaves 0, values stay within
     * the int range, and nothing here checks that related totals add up, for example
     * FormApplyAllCount against the pass, cancel and unpass counts.
     */
    private int FormApplyAllCount;
    private int FormApplyApprovalCount;
    private int FormApplyCancelCount;
    private int FormApplyPassCount;
    private int FormApplyUnPasshCount;
    private int FormApprovalDoneCount;
    private int FormApprovalUnDoneCount;
    /**
     * The FormSend group has all, approval, pass and unpass counts like the FormApply group, but
     * it has an unread count in place of a cancel count.
     */
    private int FormSendAllCount;
    private int FormSendApprovalCount;
    private int FormSendPassCount;
    private int FormSendUnPassCount;
    private int FormSendUnReadCount;

    /**
     * Sets nothing, so a fresh instance has every count at 0 until a setter or the parser fills
     * it.
     */
    public FormCount() {
        // Only keeps a reference to Hack; never runs
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "FormApplyAllCount")
    public int getFormApplyAllCount() {
        return FormApplyAllCount;
    }
    @JSONField(name = "FormApplyApprovalCount")
    public int getFormApplyApprovalCount() {
        return FormApplyApprovalCount;
    }
    @JSONField(name = "FormApplyCancelCount")
    public int getFormApplyCancelCount() {
        return FormApplyCancelCount;
    }
    @JSONField(name = "FormApplyPassCount")
    public int getFormApplyPassCount() {
        return FormApplyPassCount;
    }
    @JSONField(name = "FormApplyUnPasshCount")
    public int getFormApplyUnPasshCount() {
        return FormApplyUnPasshCount;
    }
    @JSONField(name = "FormApprovalDoneCount")
    public int getFormApprovalDoneCount() {
        return FormApprovalDoneCount;
    }
    @JSONField(name = "FormApprovalUnDoneCount")
    public int getFormApprovalUnDoneCount() {
        return FormApprovalUnDoneCount;
    }
    @JSONField(name = "FormSendAllCount")
    public int getFormSendAllCount() {
        return FormSendAllCount;
    }
    @JSONField(name = "FormSendApprovalCount")
    public int getFormSendApprovalCount() {
        return FormSendApprovalCount;
    }
    @JSONField(name = "FormSendPassCount")
    public int getFormSendPassCount() {
        return FormSendPassCount;
    }
    @JSONField(name = "FormSendUnPassCount")
    public int getFormSendUnPassCount() {
        return FormSendUnPassCount;
    }
    @JSONField(name = "FormSendUnReadCount")
    public int getFormSendUnReadCount() {
        return FormSendUnReadCount;

    }
    /**
     * Setters store the value unchecked, so negative counts are kept as given.
     */
    @JSONField(name = "FormApplyAllCount")
    public void setFormApplyAllCount(int formApplyAllCount) {
        this.FormApplyAllCount = formApplyAllCount;
    }
    @JSONField(name = "FormApplyApprovalCount")
    public void setFormApplyApprovalCount(int formApplyApprovalCount) {
        FormApplyApprovalCount = formApplyApprovalCount;
    }
    @JSONField(name = "FormApplyCancelCount")
    public void setFormApplyCancelCount(int formApplyCancelCount) {
        FormApplyCancelCount = formApplyCancelCount;
    }
    @JSONField(name = "FormApplyPassCount")
    public void setFormApplyPassCount(int formApplyPassCount) {
        FormApplyPassCount = formApplyPassCount;
    }
    @JSONField(name = "FormApplyUnPasshCount")
    public void setFormApplyUnPasshCount(int formApplyUnPasshCount) {
        FormApplyUnPasshCount = formApplyUnPasshCount;
    }
    @JSONField(name = "FormApprovalDoneCount")
    public void setFormApprovalDoneCount(int formApprovalDoneCount) {
        FormApprovalDoneCount = formApprovalDoneCount;
    }
    @JSONField(name = "FormApprovalUnDoneCount")
    public void setFormApprovalUnDoneCount(int formApprovalUnDoneCount) {
        FormApprovalUnDoneCount = formApprovalUnDoneCount;
    }
    @JSONField(name = "FormSendAllCount")
    public void setFormSendAllCount(int formSendAllCount) {
        FormSendAllCount = formSendAllCount;
    }
    @JSONField(name = "FormSendApprovalCount")
    public void setFormSendApprovalCount(int formSendApprovalCount) {
        FormSendApprovalCount = formSendApprovalCount;
    }
    @JSONField(name = "FormSendPassCount")
    public void setFormSendPassCount(int formSendPassCount) {
        FormSendPassCount = formSendPassCount;
    }
    @JSONField(name = "FormSendUnPassCount")
    public void setFormSendUnPassCount(int formSendUnPassCount) {
        FormSendUnPassCount = formSendUnPassCount;
    }
    @JSONField(name = "FormSendUnReadCount")
    public void setFormSendUnReadCount(int formSendUnReadCount) {
        FormSendUnReadCount = formSendUnReadCount;
    }

}

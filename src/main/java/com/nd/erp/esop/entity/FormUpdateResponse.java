/*
 * Holds an update result as fastjson decodes it: four lists of FormInstance (apply, approval, send
 * and unapproved), one FormCount, and three FormRemove string lists named like those in
 * FormUpdateBody. Each property has one @JSONField key shared by its getter and setter. The lists
 * and the count object stay null when their key is absent, so callers check for null before
 * iterating.
 */
package com.nd.erp.esop.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 更新移动待办返回结果
 */

public class FormUpdateResponse {


    /**
     * Getters hand back the stored lists, not copies, so changes by a caller affect this response.
     */
    private ArrayList<FormInstance> FormApply;
    private  ArrayList<FormInstance> FormApproval;
    /**
     * The field has the same spelling as its type; inside this class a bare FormCount in an
     * expression resolves to the field, which hides static members of the FormCount type.
     */
    private  FormCount FormCount;
    private  ArrayList<String> FormRemoveReadList;
    private  ArrayList<String> FormRemoveRevockList;
    private  ArrayList<String> FormRemoveUnApprovedList;
    private  ArrayList<FormInstance> FormSend;
    private  ArrayList<FormInstance> FormUnApproved;

    /**
     * Creates an empty result; all eight fields start null.
     */
    public FormUpdateResponse() {
        // Only keeps a reference to Hack; never runs
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "FormApply")
    public ArrayList<FormInstance> getFormApply() {
        return FormApply;
    }
    @JSONField(name = "FormApproval")
    public ArrayList<FormInstance> getFormApproval() {
        return FormApproval;
    }
    @JSONField(name = "FormCount")
    public FormCount getFormCount() {
        return FormCount;
    }
    @JSONField(name = "FormRemoveReadList")
    public ArrayList<String> getFormRemoveReadList() {
        return FormRemoveReadList;
    }
    @JSONField(name = "FormRemoveRevockList")
    public ArrayList<String> getFormRemoveRevockList() {
        return FormRemoveRevockList;
    }
    @JSONField(name = "FormRemoveUnApprovedList")
    public ArrayList<String> getFormRemoveUnApprovedList() {
        return FormRemoveUnApprovedList;
    }
    @JSONField(name = "FormSend")
    public ArrayList<FormInstance> getFormSend() {
        return FormSend;
    }
    @JSONField(name = "FormUnApproved")
    public ArrayList<FormInstance> getFormUnApproved() {
        return FormUnApproved;
    }
    @JSONField(name = "FormApply")
    public void setFormApply(ArrayList<FormInstance> FormApply) {
        this.FormApply = FormApply;
    }
    @JSONField(name = "FormApproval")
    public void setFormApproval(ArrayList<FormInstance> FormApproval) {
        this.FormApproval = FormApproval;
    }
    /**
     * The parameter is also named FormCount, so this.FormCount is needed to reach the field; a
     * plain assignment would only reassign the parameter.
     */
    @JSONField(name = "FormCount")
    public void setFormCount(FormCount FormCount) {
        this.FormCount = FormCount;
    }
    @JSONField(name = "FormRemoveReadList")
    public void setFormRemoveReadList(ArrayList<String> FormRemoveReadList) {
        this.FormRemoveReadList = FormRemoveReadList;
    }
    @JSONField(name = "FormRemoveRevockList")
    public void setFormRemoveRevockList(ArrayList<String> FormRemoveRevockList) {
        this.FormRemoveRevockList = FormRemoveRevockList;
    }
    @JSONField(name = "FormRemoveUnApprovedList")
    public void setFormRemoveUnApprovedList(ArrayList<String> FormRemoveUnApprovedList) {
        this.FormRemoveUnApprovedList = FormRemoveUnApprovedList;
    }
    @JSONField(name = "FormSend")
    public void setFormSend(ArrayList<FormInstance> FormSend) {
        this.FormSend = FormSend;
    }
    @JSONField(name = "FormUnApproved")
    public void setFormUnApproved(ArrayList<FormInstance> FormUnApproved) {
        this.FormUnApproved = FormUnApproved;
    }
}

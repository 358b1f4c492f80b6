/*
 * Carries the body of an update: four time strings, three string lists with FormRemove names, and
 * an int state. Unlike the other entities here, no accessor carries @JSONField, so the JSON keys
 * come from the serializer's default naming of these getters and setters rather than from the
 * capitalized field spellings.
 */
package com.nd.erp.esop.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 更新移动待办实体
 */

public class FormUpdateBody {


   /**
    * The times are strings passed through as given, with no parsing or format check.
    */
   private String DApplyTime;
   private  String DApprovalTime;
   private  String DSendTime;
   private  String DUnapprovedTime;
   /**
    * The three lists have the same names as the lists in FormUpdateResponse; getters return the
    * stored list itself, so a caller that adds to it changes this body.
    */
   private  ArrayList<String> FormRemoveReadList;
   private  ArrayList<String> FormRemoveRevockList;
   private  ArrayList<String> FormRemoveUnApprovedList;
   /**
    * Primitive, so an unset state is 0.
    */
   private  int LState;

    public FormUpdateBody() {
        // Only keeps a reference to Hack; never runs
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getDApplyTime() {
        return DApplyTime;
    }
    public String getDApprovalTime() {
        return DApprovalTime;
    }
    public String getDSendTime() {
        return DSendTime;
    }
    public String getDUnapprovedTime() {
        return DUnapprovedTime;
    }
    public ArrayList<String> getFormRemoveReadList() {
        return FormRemoveReadList;
    }
    public ArrayList<String> getFormRemoveRevockList() {
        return FormRemoveRevockList;
    }
    public ArrayList<String> getFormRemoveUnApprovedList() {
        return FormRemoveUnApprovedList;
    }
    public int getLState() {
        return LState;
    }
    public void setDApplyTime(String DApplyTime) {
        this.DApplyTime = DApplyTime;
    }
    public void setDApprovalTime(String DApprovalTime) {
        this.DApprovalTime = DApprovalTime;
    }
    public void setDSendTime(String DSendTime) {
        this.DSendTime = DSendTime;
    }
    public void setDUnapprovedTime(String DUnapprovedTime) {
        this.DUnapprovedTime = DUnapprovedTime;
    }
    public void setFormRemoveReadList(ArrayList<String> FormRemoveReadList) {
        this.FormRemoveReadList = FormRemoveReadList;
    }
    public void setFormRemoveRevockList(ArrayList<String> FormRemoveRevockList) {
        this.FormRemoveRevockList = FormRemoveRevockList;
    }
    public void setFormRemoveUnApprovedList(ArrayList<String> FormRemoveUnApprovedList) {
        this.FormRemoveUnApprovedList = FormRemoveUnApprovedList;
    }
    public void setLState(int LState) {
        this.LState = LState;
    }
}

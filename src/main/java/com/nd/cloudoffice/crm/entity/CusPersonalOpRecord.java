/*
 * Holds one entry of a contact's operation log: the operation type and log id, the contact's link
 * id, when the operation happened and who did it (operator id and name), the content text, and two
 * edit strings. Each field is read and written only through its plain getter and setter, with no
 * checks or conversion.
 */
package com.nd.cloudoffice.crm.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 * 联系人操作记录实体
 *
 */

public class CusPersonalOpRecord {
    private int ioperateType; // 操作类型
    private int logId; // 记录编号
    private int linkId;
    /**
     * setDoperateTime keeps the caller's Date object itself, not a copy, so changing that object
     * later also changes this record's time.
     */
    private Date doperateTime; // 操作时间
    private int loperator; // 操作人Id
    private String soperateContent; // 操作内容
    /**
     * The accessors are getsEditCustom and setsEditCustom (and getsEditPeson and setsEditPeson for
     * the next field), so bean-style naming gives the property names sEditCustom and sEditPeson,
     * matching the fields. Renaming a method or a field means changing its partner to match.
     */
    private String sEditCustom;
    private String sEditPeson;
    private String soperatorName; // 操作人姓名

    public CusPersonalOpRecord() {
        // never runs; only references the hotfix support class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getIoperateType() {
        return this.ioperateType;
    }

    public void setIoperateType(int operateType) {
        this.ioperateType = operateType;
    }

    public int getLogId() {
        return this.logId;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public int getLinkId() {
        return this.linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public Date getDoperateTime() {
        return this.doperateTime;
    }

    public void setDoperateTime(Date operateTime) {
        this.doperateTime = operateTime;
    }

    public int getLoperator() {
        return this.loperator;
    }

    public void setLoperator(int operator) {
        this.loperator = operator;
    }

    public String getSoperateContent() {
        return this.soperateContent;
    }

    public void setSoperateContent(String operateContent) {
        this.soperateContent = operateContent;
    }

    public String getsEditCustom() {
        return this.sEditCustom;
    }

    public void setsEditCustom(String sEditCustom) {
        this.sEditCustom = sEditCustom;
    }

    public String getsEditPeson() {
        return this.sEditPeson;
    }

    public void setsEditPeson(String sEditPeson) {
        this.sEditPeson = sEditPeson;
    }


    public String getSoperatorName() {
        return soperatorName;
    }

    public void setSoperatorName(String soperatorName) {
        this.soperatorName = soperatorName;
    }


}

/*
 * Represents one entry in an operation history: who acted on which business record, when, of what
 * type and with what text. It nests one OperationRecordEditBusiness and a list of
 * OperationRecordEditPerson, so parsing fills a small object tree in one pass. Every scalar,
 * including the time, is kept as a String with no parsing, and each accessor pins its JSON key to
 * the field name.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class OperationRecordItem   {
    private String bussId;
    private String pesonId;
    private String trendId;
    /**
     * Kept as text, so comparing two values with compareTo orders them as strings, not as times.
     */
    private String dAddTime;
    /**
     * Null when the parsed JSON has no such object, so callers should check before reading its
     * fields.
     */
    private OperationRecordEditBusiness jEditBussiness;
    /**
     * May be null or empty; the getter returns the stored list, not a copy.
     */
    private List<OperationRecordEditPerson> jEditPeson;
    private String lType;
    private String sBussinessName;
    private String sContent;
    private String sPesonName;

    public OperationRecordItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "bussId")
    public String getBussId() {
        return bussId;
    }

    @JSONField(name = "pesonId")
    public String getPesonId() {
        return pesonId;
    }

    @JSONField(name = "trendId")
    public String getTrendId() {
        return trendId;
    }

    /**
     * Accessor names such as getdAddTime and getlType have a lowercase letter right after get, so
     * the explicit key keeps the JSON name equal to the field.
     */
    @JSONField(name = "dAddTime")
    public String getdAddTime() {
        return dAddTime;
    }

    @JSONField(name = "jEditBussiness")
    public OperationRecordEditBusiness getjEditBussiness() {
        return jEditBussiness;
    }

    @JSONField(name = "jEditPeson")
    public List<OperationRecordEditPerson> getjEditPeson() {
        return jEditPeson;
    }

    @JSONField(name = "lType")
    public String getlType() {
        return lType;
    }

    @JSONField(name = "sBussinessName")
    public String getsBussinessName() {
        return sBussinessName;
    }

    @JSONField(name = "sContent")
    public String getsContent() {
        return sContent;
    }

    @JSONField(name = "sPesonName")
    public String getsPesonName() {
        return sPesonName;
    }

    @JSONField(name = "bussId")
    public void setBussId(String bussId) {
        this.bussId = bussId;
    }

    @JSONField(name = "pesonId")
    public void setPesonId(String pesonId) {
        this.pesonId = pesonId;
    }

    @JSONField(name = "trendId")
    public void setTrendId(String trendId) {
        this.trendId = trendId;
    }

    @JSONField(name = "dAddTime")
    public void setdAddTime(String dAddTime) {
        this.dAddTime = dAddTime;
    }

    @JSONField(name = "jEditBussiness")
    public void setjEditBussiness(OperationRecordEditBusiness jEditBussiness) {
        this.jEditBussiness = jEditBussiness;
    }

    @JSONField(name = "jEditPeson")
    public void setjEditPeson(List<OperationRecordEditPerson> jEditPeson) {
        this.jEditPeson = jEditPeson;
    }

    @JSONField(name = "lType")
    public void setlType(String lType) {
        this.lType = lType;
    }

    @JSONField(name = "sBussinessName")
    public void setsBussinessName(String sBussinessName) {
        this.sBussinessName = sBussinessName;
    }

    @JSONField(name = "sContent")
    public void setsContent(String sContent) {
        this.sContent = sContent;
    }

    @JSONField(name = "sPesonName")
    public void setsPesonName(String sPesonName) {
        this.sPesonName = sPesonName;
    }
}

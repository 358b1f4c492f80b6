/*
 * Describes one form instance as fastjson decodes it: three Date timestamps, int states and
 * counts, and string codes, keys, link, names and summary. It is Serializable and is the element
 * type of the lists in FormList and FormUpdateResponse, and the single instance in
 * ApprovalResponse. Each getter and setter share one @JSONField key equal to the field's spelling,
 * so mixed-case keys such as "lDealState" or "sAbstract" survive a round trip unchanged.
 */
package com.nd.erp.esop.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;

public class FormInstance implements Serializable{
    /**
     * java.util.Date is mutable and the getters return the stored object, so changing a returned
     * Date changes this instance.
     */
    private Date DDealTime;
    private Date DSendTime;
    private Date DUpdateDate;
    /**
     * The int fields default to 0 when absent, so a state of 0 cannot be told apart from a missing
     * key.
     */
    private int LFlowState;
    /**
     * LFormInstanceCode, LPageCode and LPkey are strings although they share the L prefix with the
     * int states, so leading zeros or non-digit text are kept as sent.
     */
    private String LFormInstanceCode;
    private String LPageCode;
    private String LPkey;
    private int LReadState;
    private int LUploadCount;
    private String SLink;
    private String SSubmitPerson;
    private String SSubmitPersonName;
    private String SVoucherName;
    /**
     * SVoucherType is an int here, although the S-prefixed fields around it are strings; FormHtml
     * keeps its SvoucherType as a string.
     */
    private int SVoucherType;
    private int lDealState;
    private String sAbstract;
    private String sUpdatePerName;
    private String sUpdatePerson;

    /**
     * Leaves all fields at their defaults: null for Dates and strings, 0 for ints.
     */
    public FormInstance() {
        // Only keeps a reference to Hack; never runs
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "DDealTime")
    public Date getDDealTime() {
        return DDealTime;
    }
    @JSONField(name = "DSendTime")
    public Date getDSendTime() {
        return DSendTime;
    }
    @JSONField(name = "DUpdateDate")
    public Date getDUpdateDate() {
        return DUpdateDate;
    }
    @JSONField(name = "LFlowState")
    public int getLFlowState() {
        return LFlowState;
    }
    @JSONField(name = "LFormInstanceCode")
    public String getLFormInstanceCode() {
        return LFormInstanceCode;
    }
    @JSONField(name = "LPageCode")
    public String getLPageCode() {
        return LPageCode;
    }
    @JSONField(name = "LPkey")
    public String getLPkey() {
        return LPkey;
    }
    @JSONField(name = "LReadState")
    public int getLReadState() {
        return LReadState;
    }
    @JSONField(name = "LUploadCount")
    public int getLUploadCount() {
        return LUploadCount;
    }
    @JSONField(name = "SLink")
    public String getSLink() {
        return SLink;
    }
    @JSONField(name = "SSubmitPerson")
    public String getSSubmitPerson() {
        return SSubmitPerson;
    }
    @JSONField(name = "SSubmitPersonName")
    public String getSSubmitPersonName() {
        return SSubmitPersonName;
    }
    @JSONField(name = "SVoucherName")
    public String getSVoucherName() {
        return SVoucherName;
    }
    @JSONField(name = "SVoucherType")
    public int getSVoucherType() {
        return SVoucherType;
    }
    /**
     * The accessor name getlDealState keeps the lowercase l; the annotation, not the method name,
     * decides the key, so renaming the method leaves the JSON key as it is.
     */
    @JSONField(name = "lDealState")
    public int getlDealState() {
        return lDealState;
    }
    @JSONField(name = "sAbstract")
    public String getsAbstract() {
        return sAbstract;
    }
    @JSONField(name = "sUpdatePerName")
    public String getsUpdatePerName() {
        return sUpdatePerName;
    }
    @JSONField(name = "sUpdatePerson")
    public String getsUpdatePerson() {
        return sUpdatePerson;
    }
    /**
     * Setters store the given Date reference without copying, so later changes by the caller show
     * through here.
     */
    @JSONField(name = "DDealTime")
    public void setDDealTime(Date DDealTime) {
        this.DDealTime = DDealTime;
    }
    @JSONField(name = "DSendTime")
    public void setDSendTime(Date DSendTime) {
        this.DSendTime = DSendTime;
    }
    @JSONField(name = "DUpdateDate")
    public void setDUpdateDate(Date DUpdateDate) {
        this.DUpdateDate = DUpdateDate;
    }
    @JSONField(name = "LFlowState")
    public void setLFlowState(int LFlowState) {
        this.LFlowState = LFlowState;
    }
    @JSONField(name = "LFormInstanceCode")
    public void setLFormInstanceCode(String LFormInstanceCode) {
        this.LFormInstanceCode = LFormInstanceCode;
    }
    @JSONField(name = "LPageCode")
    public void setLPageCode(String LPageCode) {
        this.LPageCode = LPageCode;
    }
    @JSONField(name = "LPkey")
    public void setLPkey(String LPkey) {
        this.LPkey = LPkey;
    }
    @JSONField(name = "LReadState")
    public void setLReadState(int LReadState) {
        this.LReadState = LReadState;
    }
    @JSONField(name = "LUploadCount")
    public void setLUploadCount(int LUploadCount) {
        this.LUploadCount = LUploadCount;
    }
    @JSONField(name = "SLink")
    public void setSLink(String SLink) {
        this.SLink = SLink;
    }
    @JSONField(name = "SSubmitPerson")
    public void setSSubmitPerson(String SSubmitPerson) {
        this.SSubmitPerson = SSubmitPerson;
    }
    @JSONField(name = "SSubmitPersonName")
    public void setSSubmitPersonName(String SSubmitPersonName) {
        this.SSubmitPersonName = SSubmitPersonName;
    }
    @JSONField(name = "SVoucherName")
    public void setSVoucherName(String SVoucherName) {
        this.SVoucherName = SVoucherName;
    }
    @JSONField(name = "SVoucherType")
    public void setSVoucherType(int SVoucherType) {
        this.SVoucherType = SVoucherType;
    }
    @JSONField(name = "lDealState")
    public void setlDealState(int lDealState) {
        this.lDealState = lDealState;
    }
    @JSONField(name = "sAbstract")
    public void setsAbstract(String sAbstract) {
        this.sAbstract = sAbstract;
    }
    @JSONField(name = "sUpdatePerName")
    public void setsUpdatePerName(String sUpdatePerName) {
        this.sUpdatePerName = sUpdatePerName;
    }
    @JSONField(name = "sUpdatePerson")
    public void setsUpdatePerson(String sUpdatePerson) {
        this.sUpdatePerson = sUpdatePerson;
    }
}

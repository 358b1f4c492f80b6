/*
 * Holds one form instance record as fastjson reads it. It covers abstract text, link, voucher name
 * and type, submitter and updater ids and names, flow, read and deal states, counters, keys and
 * three timestamps. Each field is bound by the @JSONField pair on its accessors to a key with the
 * same spelling, and nothing here derives one value from another. fastjson parses the timestamp
 * keys into java.util.Date, so their text in the payload has to be in a form it can read.
 */
package com.nd.erp.cloudoffice.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 * Unlike the wrapper classes, this class does not implement Serializable, so Java serialization of
 * an instance throws NotSerializableException.
 */
public class FormInstance {


    /**
     * lDealState : 0
     * SAbstract : string
     * DSendTime : date
     * SUpdatePerName : string
     * SLink : string
     * DDealTime : date
     * SSubmitPersonName : string
     * LFormInstanceCode : 0
     * LFlowState : 0
     * LReadState : 0
     * LUploadCount : 0
     * SVoucherType : 0
     * SUpdatePerson : string
     * SVoucherName : string
     * SSubmitPerson : string
     * LPkey : 0
     * LPageCode : 0
     * LAutoFlow : 0
     * DUpdateDate : date
     */

    private int lDealState;
    /**
     * SAbstract, SLink and the other S-prefixed strings stay null when omitted. The prefix does
     * not fix the type, since SVoucherType below is an int.
     */
    private String SAbstract;
    /**
     * DSendTime, DDealTime and DUpdateDate are mutable Date objects. Each getter returns the
     * stored instance itself, so changing a returned Date changes this record.
     */
    private Date DSendTime;
    private String SUpdatePerName;
    private String SLink;
    private Date DDealTime;
    private String SSubmitPersonName;
    /**
     * LFormInstanceCode, LPkey and LPageCode are long and keep 64 bits, while the other L-prefixed
     * values are 32-bit ints.
     */
    private long LFormInstanceCode;
    /**
     * LFlowState, LReadState and lDealState are separate ints with no link kept between them. Each
     * reads 0 when its key is missing, the same as an explicit 0.
     */
    private int LFlowState;
    private int LReadState;
    private int LUploadCount;
    /**
     * Declared int to match the numeric 0 in the sample, despite the S prefix that marks strings
     * elsewhere.
     */
    private int SVoucherType;
    private String SUpdatePerson;
    private String SVoucherName;
    private String SSubmitPerson;
    private long LPkey;
    private long LPageCode;
    private int LAutoFlow;
    private Date DUpdateDate;

    public FormInstance() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The lower-case l gives the getter name getlDealState. The explicit key keeps the JSON name
     * as lDealState whatever name would be derived from the getter.
     */
    @JSONField(name = "lDealState")
    public int getlDealState() {
        return lDealState;
    }

    @JSONField(name = "lDealState")
    public void setlDealState(int lDealState) {
        this.lDealState = lDealState;
    }

    @JSONField(name = "SAbstract")
    public String getSAbstract() {
        return SAbstract;
    }

    @JSONField(name = "SAbstract")
    public void setSAbstract(String SAbstract) {
        this.SAbstract = SAbstract;
    }

    @JSONField(name = "DSendTime")
    public Date getDSendTime() {
        return DSendTime;
    }

    @JSONField(name = "DSendTime")
    public void setDSendTime(Date DSendTime) {
        this.DSendTime = DSendTime;
    }

    @JSONField(name = "SUpdatePerName")
    public String getSUpdatePerName() {
        return SUpdatePerName;
    }

    @JSONField(name = "SUpdatePerName")
    public void setSUpdatePerName(String SUpdatePerName) {
        this.SUpdatePerName = SUpdatePerName;
    }

    @JSONField(name = "SLink")
    public String getSLink() {
        return SLink;
    }

    @JSONField(name = "SLink")
    public void setSLink(String SLink) {
        this.SLink = SLink;
    }

    @JSONField(name = "DDealTime")
    public Date getDDealTime() {
        return DDealTime;
    }

    @JSONField(name = "DDealTime")
    public void setDDealTime(Date DDealTime) {
        this.DDealTime = DDealTime;
    }

    @JSONField(name = "SSubmitPersonName")
    public String getSSubmitPersonName() {
        return SSubmitPersonName;
    }

    @JSONField(name = "SSubmitPersonName")
    public void setSSubmitPersonName(String SSubmitPersonName) {
        this.SSubmitPersonName = SSubmitPersonName;
    }

    @JSONField(name = "LFormInstanceCode")
    public long getLFormInstanceCode() {
        return LFormInstanceCode;
    }

    @JSONField(name = "LFormInstanceCode")
    public void setLFormInstanceCode(long LFormInstanceCode) {
        this.LFormInstanceCode = LFormInstanceCode;
    }

    @JSONField(name = "LFlowState")
    public int getLFlowState() {
        return LFlowState;
    }

    @JSONField(name = "LFlowState")
    public void setLFlowState(int LFlowState) {
        this.LFlowState = LFlowState;
    }

    @JSONField(name = "LReadState")
    public int getLReadState() {
        return LReadState;
    }

    @JSONField(name = "LReadState")
    public void setLReadState(int LReadState) {
        this.LReadState = LReadState;
    }

    @JSONField(name = "LUploadCount")
    public int getLUploadCount() {
        return LUploadCount;
    }

    @JSONField(name = "LUploadCount")
    public void setLUploadCount(int LUploadCount) {
        this.LUploadCount = LUploadCount;
    }

    @JSONField(name = "SVoucherType")
    public int getSVoucherType() {
        return SVoucherType;
    }

    @JSONField(name = "SVoucherType")
    public void setSVoucherType(int SVoucherType) {
        this.SVoucherType = SVoucherType;
    }

    @JSONField(name = "SUpdatePerson")
    public String getSUpdatePerson() {
        return SUpdatePerson;
    }

    @JSONField(name = "SUpdatePerson")
    public void setSUpdatePerson(String SUpdatePerson) {
        this.SUpdatePerson = SUpdatePerson;
    }

    @JSONField(name = "SVoucherName")
    public String getSVoucherName() {
        return SVoucherName;
    }

    @JSONField(name = "SVoucherName")
    public void setSVoucherName(String SVoucherName) {
        this.SVoucherName = SVoucherName;
    }

    @JSONField(name = "SSubmitPerson")
    public String getSSubmitPerson() {
        return SSubmitPerson;
    }

    @JSONField(name = "SSubmitPerson")
    public void setSSubmitPerson(String SSubmitPerson) {
        this.SSubmitPerson = SSubmitPerson;
    }

    @JSONField(name = "LPkey")
    public long getLPkey() {
        return LPkey;
    }

    @JSONField(name = "LPkey")
    public void setLPkey(long LPkey) {
        this.LPkey = LPkey;
    }

    @JSONField(name = "LPageCode")
    public long getLPageCode() {
        return LPageCode;
    }

    @JSONField(name = "LPageCode")
    public void setLPageCode(long LPageCode) {
        this.LPageCode = LPageCode;
    }

    @JSONField(name = "LAutoFlow")
    public int getLAutoFlow() {
        return LAutoFlow;
    }

    @JSONField(name = "LAutoFlow")
    public void setLAutoFlow(int LAutoFlow) {
        this.LAutoFlow = LAutoFlow;
    }

    @JSONField(name = "DUpdateDate")
    public Date getDUpdateDate() {
        return DUpdateDate;
    }

    @JSONField(name = "DUpdateDate")
    public void setDUpdateDate(Date DUpdateDate) {
        this.DUpdateDate = DUpdateDate;
    }
}

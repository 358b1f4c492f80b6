/*
 * Gathers the values for a contract to be added: business and customer ids, dates and sum, tip
 * settings, owner, department, status and type ids, and related strings such as parties, remark
 * and tip content. Setters store each value exactly as given. No field is checked, defaulted
 * beyond Java's zero and null, or derived from another, so the caller must fill every field the
 * receiver needs. Being Serializable, the whole object can be written with Java serialization.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class ContractAddReq implements Serializable {

    private long bussId;
    private long customerId;
    /**
     * Dates are kept as Strings and never parsed here, so their layout is whatever the caller
     * writes. Comparing them as text matches time order only if all use one zero-padded,
     * year-first layout. For example, the text "3" sorts after "10" because '3' > '1'.
     */
    private String dcontrDate;
    /**
     * The sum is also a String, so no rounding or numeric check happens in this class. Turning it
     * into a number is left to whoever reads it, and non-numeric text will fail that step.
     */
    private String dcontrSum;
    private String dendDate;
    private String dstartDate;
    private String dtipDate;
    /**
     * Both tip settings are ints that default to 0. An object never passed through setIalertTip or
     * setIendTip carries 0 for them, the same as an explicit 0.
     */
    private int ialertTip;
    private int iendTip;
    /**
     * Ids are longs defaulting to 0, so an id that was never set cannot be told apart from an id
     * whose value is 0.
     */
    private long lcontrDepId;
    private long lcontrOwner;
    private long lcontrStatusId;
    private long lcontrTypeId;
    /**
     * Each String from here on is independent of the numeric fields above. No setter updates any
     * other field, so a string and an id that belong together must both be set by the caller.
     */
    private String sbussName;
    private String scontrNo;
    private String scontrStatus;
    private String scontrTitle;
    private String scontrType;
    private String scustomerName;
    private String sdepName;
    private String sotherParty;
    private String sownerPerson;
    private String sparty;
    private String sremark;
    private String stipContent;

    public ContractAddReq() {
        // Dead branch: Boolean.FALSE unboxes to false, so nothing is printed and all fields keep
        // their defaults.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getBussId() {
        return bussId;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getDcontrDate() {
        return dcontrDate;
    }

    public String getDcontrSum() {
        return dcontrSum;
    }

    public String getDendDate() {
        return dendDate;
    }

    public String getDstartDate() {
        return dstartDate;
    }

    public String getDtipDate() {
        return dtipDate;
    }

    public int getIalertTip() {
        return ialertTip;
    }

    public int getIendTip() {
        return iendTip;
    }

    public long getLcontrDepId() {
        return lcontrDepId;
    }

    public long getLcontrOwner() {
        return lcontrOwner;
    }

    public long getLcontrStatusId() {
        return lcontrStatusId;
    }

    public long getLcontrTypeId() {
        return lcontrTypeId;
    }

    public String getSbussName() {
        return sbussName;
    }

    public String getScontrNo() {
        return scontrNo;
    }

    public String getScontrStatus() {
        return scontrStatus;
    }

    public String getScontrTitle() {
        return scontrTitle;
    }

    public String getScontrType() {
        return scontrType;
    }

    public String getScustomerName() {
        return scustomerName;
    }

    public String getSdepName() {
        return sdepName;
    }

    public String getSotherParty() {
        return sotherParty;
    }

    public String getSownerPerson() {
        return sownerPerson;
    }

    public String getSparty() {
        return sparty;
    }

    public String getSremark() {
        return sremark;
    }

    public String getStipContent() {
        return stipContent;
    }

    public void setBussId(long bussId) {
        this.bussId = bussId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setDcontrDate(String dcontrDate) {
        this.dcontrDate = dcontrDate;
    }

    public void setDcontrSum(String dcontrSum) {
        this.dcontrSum = dcontrSum;
    }

    public void setDendDate(String dendDate) {
        this.dendDate = dendDate;
    }

    public void setDstartDate(String dstartDate) {
        this.dstartDate = dstartDate;
    }

    public void setDtipDate(String dtipDate) {
        this.dtipDate = dtipDate;
    }

    public void setIalertTip(int ialertTip) {
        this.ialertTip = ialertTip;
    }

    public void setIendTip(int iendTip) {
        this.iendTip = iendTip;
    }

    public void setLcontrDepId(long lcontrDepId) {
        this.lcontrDepId = lcontrDepId;
    }

    public void setLcontrOwner(long lcontrOwner) {
        this.lcontrOwner = lcontrOwner;
    }

    public void setLcontrStatusId(long lcontrStatusId) {
        this.lcontrStatusId = lcontrStatusId;
    }

    public void setLcontrTypeId(long lcontrTypeId) {
        this.lcontrTypeId = lcontrTypeId;
    }

    public void setSbussName(String sbussName) {
        this.sbussName = sbussName;
    }

    public void setScontrNo(String scontrNo) {
        this.scontrNo = scontrNo;
    }

    public void setScontrStatus(String scontrStatus) {
        this.scontrStatus = scontrStatus;
    }

    public void setScontrTitle(String scontrTitle) {
        this.scontrTitle = scontrTitle;
    }

    public void setScontrType(String scontrType) {
        this.scontrType = scontrType;
    }

    public void setScustomerName(String scustomerName) {
        this.scustomerName = scustomerName;
    }

    public void setSdepName(String sdepName) {
        this.sdepName = sdepName;
    }

    public void setSotherParty(String sotherParty) {
        this.sotherParty = sotherParty;
    }

    public void setSownerPerson(String sownerPerson) {
        this.sownerPerson = sownerPerson;
    }

    public void setSparty(String sparty) {
        this.sparty = sparty;
    }

    public void setSremark(String sremark) {
        this.sremark = sremark;
    }

    public void setStipContent(String stipContent) {
        this.stipContent = stipContent;
    }

}

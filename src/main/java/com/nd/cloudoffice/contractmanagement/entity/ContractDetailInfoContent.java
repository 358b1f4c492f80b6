/*
 * Holds the full detail of one contract as it is read back: ids, dates and times, status and type,
 * parties, tip settings, and the people who added, updated or communicated. It also holds
 * attachment and log counts, a nested communication card, a product card and a product list. It
 * serves as the data payload of ContractDetailInfoResult. Every field is private, with a getter
 * and setter that store the value as given. Nothing is computed, checked or kept in step, so
 * counts, cards and lists agree only if the source sends matching values.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class ContractDetailInfoContent implements Serializable {

    /**
     * Counts are longs that default to 0, so a reply without the key reads as zero. This count is
     * not derived from any list held here.
     */
    private long attachCount;
    private long bussId;
    private long comId;
    /**
     * Nested object that is null until set. Callers must check it before reading its fields.
     */
    private ContractTalkRecordContent commCard;
    private long contractId;
    private long customerId;
    /**
     * Times and dates are Strings that are not parsed here, so their format is whatever the source
     * sends. Text order matches time order only when all of them share one zero-padded, year-first
     * layout.
     */
    private String daddTime;
    private String dcommTime;
    private String dcontrDate;
    /**
     * The sum stays a String, so no rounding happens here. It is not checked against the total
     * held in proCard.
     */
    private String dcontrSum;
    private String dendDate;
    private String dstartDate;
    private String dtipDate;
    private String dupTime;
    /**
     * These int settings default to 0 when unset, which reads the same as an explicit 0.
     */
    private int endClockTip;
    private int ialertTip;
    private int iendTip;
    /**
     * Stored as ints rather than booleans, so nothing restricts them to two values. Code that
     * treats them as yes or no must decide which exact numbers mean yes.
     */
    private int isCustPri;
    private int isFollow;
    private long laddPersonId;
    private long lcommPersonId;
    private long lcontrDepId;
    private long lcontrOwner;
    /**
     * Status and type ids are ints here but longs in ContractAddReq. Copying from this class into
     * that one widens without loss. The reverse needs a cast that drops the high bits: for
     * example, (int) 4294967297L becomes 1.
     */
    private int lcontrStatusId;
    private int lcontrTypeId;
    private long logCount;
    private long lupPersonId;
    private String priStr;
    /**
     * ContractDetailProduct carries its own total and count. This object neither computes them nor
     * compares them with proList.
     */
    private ContractDetailProduct proCard;
    /**
     * Null until set. The setter keeps the caller's list reference rather than a copy, so later
     * changes to that list show through getProList.
     */
    private List<ProductListEnt> proList;
    private String saddPerson;
    private String sbussName;
    private String scommPerson;
    private String scontrNo;
    private String scontrStatus;
    private String scontrTitle;
    private String scontrType;
    private String scustomerName;
    private String sdepName;
    private String sotherParty;
    private String sownerPerson;
    private String sparty;
    private String sproRemark;//产品备注
    private String sremark;
    private String stipContent;
    private String supPerson;
    private String systemNo;
    /**
     * An int, while most other ids in this class are longs. It cannot hold values above
     * Integer.MAX_VALUE, 2147483647.
     */
    private int yellowPageId;

    public ContractDetailInfoContent() {
        // Boolean.FALSE unboxes to false, so this never prints. A new instance keeps 0 in every
        // number field and null in every reference field.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getAttachCount() {
        return attachCount;
    }

    public long getBussId() {
        return bussId;
    }

    public long getComId() {
        return comId;
    }

    /**
     * Returns the stored card itself, or null if it was never set.
     */
    public ContractTalkRecordContent getCommCard() {
        return commCard;
    }

    public long getContractId() {
        return contractId;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getDaddTime() {
        return daddTime;
    }

    public String getDcommTime() {
        return dcommTime;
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

    public String getDupTime() {
        return dupTime;
    }

    public int getEndClockTip() {
        return endClockTip;
    }

    public int getIalertTip() {
        return ialertTip;
    }

    public int getIendTip() {
        return iendTip;
    }

    public int getIsCustPri() {
        return isCustPri;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public long getLaddPersonId() {
        return laddPersonId;
    }

    public long getLcommPersonId() {
        return lcommPersonId;
    }

    public long getLcontrDepId() {
        return lcontrDepId;
    }

    public long getLcontrOwner() {
        return lcontrOwner;
    }

    public int getLcontrStatusId() {
        return lcontrStatusId;
    }

    public int getLcontrTypeId() {
        return lcontrTypeId;
    }

    public long getLogCount() {
        return logCount;
    }

    public long getLupPersonId() {
        return lupPersonId;
    }

    public String getPriStr() {
        return priStr;
    }

    public ContractDetailProduct getProCard() {
        return proCard;
    }

    /**
     * Returns the stored reference itself. A caller that adds or removes items changes this
     * object's list, and the result is null when the list was never set.
     */
    public List<ProductListEnt> getProList() {
        return proList;
    }

    public String getSaddPerson() {
        return saddPerson;
    }

    public String getSbussName() {
        return sbussName;
    }

    public String getScommPerson() {
        return scommPerson;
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

    public String getSproRemark() {
        return sproRemark;
    }

    public String getSremark() {
        return sremark;
    }

    public String getStipContent() {
        return stipContent;
    }

    public String getSupPerson() {
        return supPerson;
    }

    public String getSystemNo() {
        return systemNo;
    }

    public int getYellowPageId() {
        return yellowPageId;
    }

    public void setAttachCount(long attachCount) {
        this.attachCount = attachCount;
    }

    public void setBussId(long bussId) {
        this.bussId = bussId;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }

    public void setCommCard(ContractTalkRecordContent commCard) {
        this.commCard = commCard;
    }

    public void setContractId(long contractId) {
        this.contractId = contractId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setDaddTime(String daddTime) {
        this.daddTime = daddTime;
    }

    public void setDcommTime(String dcommTime) {
        this.dcommTime = dcommTime;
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

    public void setDupTime(String dupTime) {
        this.dupTime = dupTime;
    }

    public void setEndClockTip(int endClockTip) {
        this.endClockTip = endClockTip;
    }

    public void setIalertTip(int ialertTip) {
        this.ialertTip = ialertTip;
    }

    public void setIendTip(int iendTip) {
        this.iendTip = iendTip;
    }

    public void setIsCustPri(int isCustPri) {
        this.isCustPri = isCustPri;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setLaddPersonId(long laddPersonId) {
        this.laddPersonId = laddPersonId;
    }

    public void setLcommPersonId(long lcommPersonId) {
        this.lcommPersonId = lcommPersonId;
    }

    public void setLcontrDepId(long lcontrDepId) {
        this.lcontrDepId = lcontrDepId;
    }

    public void setLcontrOwner(long lcontrOwner) {
        this.lcontrOwner = lcontrOwner;
    }

    /**
     * Takes an int, so a long id must be cast explicitly before it is passed. Any value above
     * 2147483647 wraps, as in the example at the field.
     */
    public void setLcontrStatusId(int lcontrStatusId) {
        this.lcontrStatusId = lcontrStatusId;
    }

    public void setLcontrTypeId(int lcontrTypeId) {
        this.lcontrTypeId = lcontrTypeId;
    }

    public void setLogCount(long logCount) {
        this.logCount = logCount;
    }

    public void setLupPersonId(long lupPersonId) {
        this.lupPersonId = lupPersonId;
    }

    public void setPriStr(String priStr) {
        this.priStr = priStr;
    }

    /**
     * Stores the given reference; passing null clears the card.
     */
    public void setProCard(ContractDetailProduct proCard) {
        this.proCard = proCard;
    }

    /**
     * Stores the list as given, without a copy, and accepts null.
     */
    public void setProList(List<ProductListEnt> proList) {
        this.proList = proList;
    }

    public void setSaddPerson(String saddPerson) {
        this.saddPerson = saddPerson;
    }

    public void setSbussName(String sbussName) {
        this.sbussName = sbussName;
    }

    public void setScommPerson(String scommPerson) {
        this.scommPerson = scommPerson;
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

    public void setSproRemark(String sproRemark) {
        this.sproRemark = sproRemark;
    }

    public void setSremark(String sremark) {
        this.sremark = sremark;
    }

    public void setStipContent(String stipContent) {
        this.stipContent = stipContent;
    }

    public void setSupPerson(String supPerson) {
        this.supPerson = supPerson;
    }

    public void setSystemNo(String systemNo) {
        this.systemNo = systemNo;
    }

    public void setYellowPageId(int yellowPageId) {
        this.yellowPageId = yellowPageId;
    }

}

/*
 * Data holder for one business's overview, filled through its setters and returned inside
 * BusinessOverviewResult. Besides scalar fields for the business, its customer, owner, sales stage
 * and amount, it nests one card object per section: caring, attachments, talk records, team
 * members and contacts. Each method only reads or writes a single field, so nothing here validates
 * values or depends on call order.
 */
package com.nd.cloudoffice.business.entity;

public class BusinessOverviewData {

    /**
     * Identifier and owner fields are strings here, unlike the numeric long ids in BusinessSelEnt.
     */
    private String bussId;
    private String lOwnerPesonId;
    private String lOwnerPesonName;
    /**
     * Each card field stays null until its setter is called; the getters return the stored
     * reference unchanged.
     */
    private BusinessCaringCard busAnnvCard;

    public BusinessCaringCard getBusAnnvCard() {
        return busAnnvCard;
    }

    public void setBusAnnvCard(BusinessCaringCard busAnnvCard) {
        this.busAnnvCard = busAnnvCard;
    }

    private BusinessAttachmentCard busAttachCard;

    public BusinessAttachmentCard getBusAttachCard() {
        return busAttachCard;
    }

    public void setBusAttachCard(BusinessAttachmentCard busAttachCard) {
        this.busAttachCard = busAttachCard;
    }



    private BusinessTalkRecordCard busCommCard;

    public BusinessTalkRecordCard getBusCommCard() {
        return busCommCard;
    }

    public void setBusCommCard(BusinessTalkRecordCard busCommCard) {
        this.busCommCard = busCommCard;
    }

    private BusinessTeamMemCard busJoinCard;

    private BusinessContactCard busLinkCard;

    public BusinessTeamMemCard getBusJoinCard() {
        return busJoinCard;
    }

    public void setBusJoinCard(BusinessTeamMemCard busJoinCard) {
        this.busJoinCard = busJoinCard;
    }

    public BusinessContactCard getBusLinkCard() {
        return busLinkCard;
    }

    public void setBusLinkCard(BusinessContactCard busLinkCard) {
        this.busLinkCard = busLinkCard;
    }

    /**
     * Customer id is kept as a string; isCustPri is an int whose values are not interpreted in
     * this class.
     */
    private String customId;
    private int isCustPri;

    /**
     * Reads dfinishDate, which is declared among the fields further down; Java lets a method use a
     * field declared later in the class.
     */
    public String getDfinishDate() {
        return dfinishDate;
    }

    public void setDfinishDate(String dfinishDate) {
        this.dfinishDate = dfinishDate;
    }

    /**
     * Follow and status values are ints stored as received, with no range checked.
     */
    private int isFollow;
    private int lbussinessStatus;
    private String linkIds;
    /**
     * Sales amount and stage are strings here, so any numeric use needs parsing by the caller; the
     * stage's display text is held separately in ssalesStageName.
     */
    private String lsalesAmount;
    private String lsalesStage;
    private String priStr;
    private String sbussName;
    private String scustomName;
    private String ssalesStageName;
    /**
     * An unset int value stays at the Java default of 0.
     */
    private int yellowPageId;
    private String dfinishDate;

    public String getBussId() {
        return bussId;
    }

    public void setBussId(String bussId) {
        this.bussId = bussId;
    }



    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public int getIsCustPri() {
        return isCustPri;
    }

    public void setIsCustPri(int isCustPri) {
        this.isCustPri = isCustPri;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getLbussinessStatus() {
        return lbussinessStatus;
    }

    public void setLbussinessStatus(int lbussinessStatus) {
        this.lbussinessStatus = lbussinessStatus;
    }

    public String getLinkIds() {
        return linkIds;
    }

    public void setLinkIds(String linkIds) {
        this.linkIds = linkIds;
    }

    public String getLsalesAmount() {
        return lsalesAmount;
    }

    public void setLsalesAmount(String lsalesAmount) {
        this.lsalesAmount = lsalesAmount;
    }

    public String getLsalesStage() {
        return lsalesStage;
    }

    public void setLsalesStage(String lsalesStage) {
        this.lsalesStage = lsalesStage;
    }

    public String getPriStr() {
        return priStr;
    }

    public void setPriStr(String priStr) {
        this.priStr = priStr;
    }

    public String getSbussName() {
        return sbussName;
    }

    public void setSbussName(String sbussName) {
        this.sbussName = sbussName;
    }

    public String getScustomName() {
        return scustomName;
    }

    public void setScustomName(String scustomName) {
        this.scustomName = scustomName;
    }

    public String getSsalesStageName() {
        return ssalesStageName;
    }

    public void setSsalesStageName(String ssalesStageName) {
        this.ssalesStageName = ssalesStageName;
    }

    public int getYellowPageId() {
        return yellowPageId;
    }

    public void setYellowPageId(int yellowPageId) {
        this.yellowPageId = yellowPageId;
    }


    /**
     * These accessor names keep the field's lowercase leading l right after get and set; keep that
     * spelling in step with any code that calls them by name.
     */
    public String getlOwnerPesonId() {
        return lOwnerPesonId;
    }

    public void setlOwnerPesonId(String lOwnerPesonId) {
        this.lOwnerPesonId = lOwnerPesonId;
    }

    public String getlOwnerPesonName() {
        return lOwnerPesonName;
    }

    public void setlOwnerPesonName(String lOwnerPesonName) {
        this.lOwnerPesonName = lOwnerPesonName;
    }
}

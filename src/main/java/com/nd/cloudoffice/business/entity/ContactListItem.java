/*
 * One contact row: boxed Long ids for company, customer and contact, plus names, a post, a
 * communication time, a head image URL, a main mobile number and a phone list, each with a plain
 * getter and setter.
 */
package com.nd.cloudoffice.business.entity;

import java.util.List;

public class ContactListItem {

    /**
     * Ids use boxed Long, so a missing value stays null; unboxing one into a primitive long, the
     * type Contacts uses, throws NullPointerException.
     */
    private Long comId;
    private Long customId;
    /**
     * Communication time is a string stored as received; no date format is parsed here.
     */
    private String dcommTime;
    private String headUrl;
    private Long linkId;
    private String scustName;
    private String slinkName;
    /**
     * The main mobile number and phoneList are kept apart; nothing here puts the number into the
     * list or keeps the list free of duplicates.
     */
    private String smainMobPhone;
    private String spost;
    private List<String > phoneList;

    public Long getComId() {
        return comId;
    }

    public void setComId(Long comId) {
        this.comId = comId;
    }

    public Long getCustomId() {
        return customId;
    }

    public void setCustomId(Long customId) {
        this.customId = customId;
    }

    public String getDcommTime() {
        return dcommTime;
    }

    public void setDcommTime(String dcommTime) {
        this.dcommTime = dcommTime;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public Long getLinkId() {
        return linkId;
    }

    public void setLinkId(Long linkId) {
        this.linkId = linkId;
    }

    public String getScustName() {
        return scustName;
    }

    public void setScustName(String scustName) {
        this.scustName = scustName;
    }

    public String getSlinkName() {
        return slinkName;
    }

    public void setSlinkName(String slinkName) {
        this.slinkName = slinkName;
    }

    public String getSmainMobPhone() {
        return smainMobPhone;
    }

    public void setSmainMobPhone(String smainMobPhone) {
        this.smainMobPhone = smainMobPhone;
    }

    public String getSpost() {
        return spost;
    }

    public void setSpost(String spost) {
        this.spost = spost;
    }

    public List<String> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }
}

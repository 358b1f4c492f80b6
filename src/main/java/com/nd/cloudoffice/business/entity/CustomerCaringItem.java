/*
 * Carries one caring entry for a customer contact, tying a company, customer and contact to a
 * named, typed date and a day count. Every field is a String, so no date parsing or number
 * conversion happens here; callers get back exactly the text that was set or read from JSON.
 * fastjson fills and writes it through the annotated accessor pairs.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class CustomerCaringItem   {

    /**
     * Kept as text here, while Customer stores its company id as a long, so values passing between
     * the two need converting.
     */
    private String comId;
    private String annvDate;
    private String annvName;
    private String annvType;
    private String linkId;
    private String customId;
    private String scustName;
    private String slinkName;
    private String spost;
    /**
     * Stored as text; any arithmetic on it needs a parse first, and Integer.parseInt throws
     * NumberFormatException on empty or non-numeric input.
     */
    private String durDay;

    public CustomerCaringItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each getter and setter names its JSON key explicitly, the same as its field, so renaming an
     * accessor leaves the wire format unchanged.
     */
    @JSONField(name = "annvDate")
    public String getAnnvDate() {
        return annvDate;
    }

    @JSONField(name = "annvName")
    public String getAnnvName() {
        return annvName;
    }

    @JSONField(name = "annvType")
    public String getAnnvType() {
        return annvType;
    }

    @JSONField(name = "comId")
    public String getComId() {
        return comId;
    }

    @JSONField(name = "customId")
    public String getCustomId() {
        return customId;
    }

    @JSONField(name = "durDay")
    public String getDurDay() {
        return durDay;
    }

    @JSONField(name = "linkId")
    public String getLinkId() {
        return linkId;
    }

    @JSONField(name = "scustName")
    public String getScustName() {
        return scustName;
    }

    @JSONField(name = "slinkName")
    public String getSlinkName() {
        return slinkName;
    }

    @JSONField(name = "spost")
    public String getSpost() {
        return spost;
    }

    @JSONField(name = "annvDate")
    public void setAnnvDate(String annvDate) {
        this.annvDate = annvDate;
    }

    @JSONField(name = "annvName")
    public void setAnnvName(String annvName) {
        this.annvName = annvName;
    }

    @JSONField(name = "annvType")
    public void setAnnvType(String annvType) {
        this.annvType = annvType;
    }

    @JSONField(name = "comId")
    public void setComId(String comId) {
        this.comId = comId;
    }

    @JSONField(name = "customId")
    public void setCustomId(String customId) {
        this.customId = customId;
    }

    @JSONField(name = "durDay")
    public void setDurDay(String durDay) {
        this.durDay = durDay;
    }

    @JSONField(name = "linkId")
    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    @JSONField(name = "scustName")
    public void setScustName(String scustName) {
        this.scustName = scustName;
    }

    @JSONField(name = "slinkName")
    public void setSlinkName(String slinkName) {
        this.slinkName = slinkName;
    }

    @JSONField(name = "spost")
    public void setSpost(String spost) {
        this.spost = spost;
    }
    
}

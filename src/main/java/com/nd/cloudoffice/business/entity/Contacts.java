/*
 * Serializable selectable contact: primitive ids for company, customer and contact, a head image
 * URL, names and a selection flag.
 */
package com.nd.cloudoffice.business.entity;

import java.io.Serializable;

public class Contacts implements Serializable {

    /**
     * Ids are primitive longs that default to 0 when unset; copying in a null Long would throw on
     * unboxing.
     */
    private long comId;
    private long customId;
    private String headUrl;
    private long linkId;
    private String scustName;
    private String slinkName;
    private boolean isSelected;

    public long getComId() {
        return comId;
    }
    public long getCustomId() {
        return customId;
    }
    public String getHeadUrl() {
        return headUrl;
    }
    public long getLinkId() {
        return linkId;
    }
    public String getScustName() {
        return scustName;
    }
    public String getSlinkName() {
        return slinkName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }
    public void setCustomId(long customId) {
        this.customId = customId;
    }
    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }
    public void setScustName(String scustName) {
        this.scustName = scustName;
    }
    /**
     * The field is named isSelected, but the accessors are isSelected and setSelected, so
     * bean-style tools see a property called selected.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
    public void setSlinkName(String slinkName) {
        this.slinkName = slinkName;
    }
}

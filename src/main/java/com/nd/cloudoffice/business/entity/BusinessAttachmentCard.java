/*
 * Groups a list of BusinessAttachment entries with a count, a hasNew string, an id string and a
 * person name. The class stores and returns these values without changing them.
 */
package com.nd.cloudoffice.business.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class BusinessAttachmentCard {

    /**
     * Null until set; the getter returns the same list instance, so edits made by a caller affect
     * this card.
     */
    private List<BusinessAttachment> bussAttachs;
    /**
     * Stored separately from the list; nothing makes it equal bussAttachs.size(), and it is 0
     * until set.
     */
    private int count;
    /**
     * A String, not a boolean, so the caller decides which text counts as true.
     */
    private String hasNew;
    private String laddPId;
    private String personName;

    public BusinessAttachmentCard() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<BusinessAttachment> getBussAttachs() {
        return bussAttachs;
    }

    public int getCount() {
        return count;
    }

    public String getHasNew() {
        return hasNew;
    }

    public String getLaddPId() {
        return laddPId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setBussAttachs(List<BusinessAttachment> bussAttachs) {
        this.bussAttachs = bussAttachs;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHasNew(String hasNew) {
        this.hasNew = hasNew;
    }

    public void setLaddPId(String laddPId) {
        this.laddPId = laddPId;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
}

/*
 * Groups a list of BusinessContact entries with a count, a hasNew string, an id string and a
 * person name. It has the same shape as BusinessAttachmentCard but holds contacts instead of
 * attachments.
 */
package com.nd.cloudoffice.business.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class BusinessContactCard {

    /**
     * Independent of linkMans; nothing keeps it equal to the list size.
     */
    private int count;
    /**
     * Text rather than a boolean; any value is accepted unchanged.
     */
    private String hasNew;
    private String laddPId;
    /**
     * Null until set and returned as the same instance, so callers should allow for null as well
     * as an empty list.
     */
    private List<BusinessContact> linkMans;
    private String personName;

    public BusinessContactCard() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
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

    public List<BusinessContact> getLinkMans() {
        return linkMans;
    }

    public String getPersonName() {
        return personName;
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

    public void setLinkMans(List<BusinessContact> linkMans) {
        this.linkMans = linkMans;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
}

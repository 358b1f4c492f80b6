/*
 * Holds one contact's head image URL, link id, name and post, all as Strings with plain accessors.
 */
package com.nd.cloudoffice.business.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 商机详情-相关联系人回调
 */
public class BusinessContact {

    /**
     * Kept as given; no URL check is done here.
     */
    private String headUrl;
    /**
     * The id is a String, so it is passed on and compared as text, not as a number.
     */
    private String linkId;
    private String slinkName;
    private String spost;

    /**
     * Every field is null until its setter is called.
     */
    public BusinessContact() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getSlinkName() {
        return slinkName;
    }

    public String getSpost() {
        return spost;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setSlinkName(String slinkName) {
        this.slinkName = slinkName;
    }

    public void setSpost(String spost) {
        this.spost = spost;
    }
}

/*
 * Pairs a contact with a business record plus an int action code that defaults to 0; it is
 * Serializable, so all four fields travel together.
 */
package com.nd.cloudoffice.business.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class LinkEnt implements Serializable {
    /**
     * The business id is a String here although JoinPerson stores bussId as a long, so converting
     * between them needs a parse.
     */
    private String bussId;// 业务Id
    private long linkId;// 联系人Id
    private String slinkName;// 联系人姓名

    private int action;

    public LinkEnt() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getAction() {
        return action;
    }

    public String getBussId() {
        return bussId;
    }

    public long getLinkId() {
        return linkId;
    }

    public String getSlinkName() {
        return slinkName;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setBussId(String bussId) {
        this.bussId = bussId;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }

    public void setSlinkName(String slinkName) {
        this.slinkName = slinkName;
    }
}

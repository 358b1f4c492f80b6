/*
 * Carries a link id and a name, both bound through getter and setter annotations to the keys
 * "linkId" and "sLinkName".
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Describe：客户联系人
 */
 public class CusLink {

    /**
     * linkId is an int, so a missing key leaves it at 0, while a missing name leaves sLinkName
     * null.
     */
    private int linkId;
    private String sLinkName;

    public CusLink() {
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name= "linkId")
    public int getLinkId() {
        return linkId;
    }
    @JSONField(name= "sLinkName")
    public String getsLinkName() {
        return sLinkName;
    }
    @JSONField(name= "linkId")
    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }
    @JSONField(name= "sLinkName")
    public void setsLinkName(String sLinkName) {
        this.sLinkName = sLinkName;
    }


}

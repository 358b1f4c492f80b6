/*
 * Carries one id string and one name string, mapped to the JSON keys dimId and sdimName through
 * @JSONField on both getters and setters, so reading and writing use the same keys; nothing is
 * validated, and both stay null until set.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class BusinessDetailsTag {
    private String dimId;
    private String sdimName;

    public BusinessDetailsTag() {
        // Never true; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "dimId")
    public String getDimId() {
        return dimId;
    }

    @JSONField(name = "sdimName")
    public String getSdimName() {
        return sdimName;
    }

    @JSONField(name = "dimId")
    public void setDimId(String dimId) {
        this.dimId = dimId;
    }

    @JSONField(name = "sdimName")
    public void setSdimName(String sdimName) {
        this.sdimName = sdimName;
    }
}

/*
 * Holds an owner entry made of a person id, a count and a name, bound to the keys "pesonId",
 * "lCount" and "sPesonName". It implements Serializable so it can pass through Java serialization.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * Describe：客户负责人
 */
 public class CustomOwner implements Serializable{
    private String pesonId;

    /**
     * lCount is a String, not a number, so callers that add or compare counts must parse it and
     * handle null or non-numeric text.
     */
    private String lCount;

    private String sPesonName;

    public CustomOwner() {
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name= "pesonId")
    public String getPesonId() {
        return pesonId;
    }
    @JSONField(name= "lCount")
    public String getlCount() {
        return lCount;
    }
    @JSONField(name= "sPesonName")
    public String getsPesonName() {
        return sPesonName;
    }
    @JSONField(name= "pesonId")
    public void setPesonId(String pesonId) {
        this.pesonId = pesonId;
    }
    @JSONField(name= "lCount")
    public void setlCount(String lCount) {
        this.lCount = lCount;
    }
    @JSONField(name= "sPesonName")
    public void setsPesonName(String sPesonName) {
        this.sPesonName = sPesonName;
    }


}

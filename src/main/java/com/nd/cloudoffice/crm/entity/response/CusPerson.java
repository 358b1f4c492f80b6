/*
 * Holds a person id and a name, bound through annotated accessors to the JSON keys "pesonId" and
 * "sPesonName".
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Describe：客户人员
 */
 public class CusPerson {

    /**
     * pesonId is an int here, whereas CusDynamic, CusFile and CustomOwner hold it as a String.
     */
    private int pesonId;
    private String sPesonName;

    public CusPerson() {
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name= "pesonId")
    public int getPesonId() {
        return pesonId;
    }
    /**
     * The accessor is spelled sPersonName, but the annotation keeps the key "sPesonName", so the
     * method name does not change the JSON.
     */
    @JSONField(name= "sPesonName")
    public String getsPersonName() {
        return sPesonName;
    }
    @JSONField(name= "pesonId")
    public void setPesonId(int pesonId) {
        this.pesonId = pesonId;
    }
    @JSONField(name= "sPesonName")
    public void setsPersonName(String sPersonName) {
        this.sPesonName = sPersonName;
    }

}

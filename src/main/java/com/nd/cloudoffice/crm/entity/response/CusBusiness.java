/*
 * Carries an id and a name for JSON binding; each getter and setter pair shares one JSONField
 * name, so both reading and writing use the keys "bussId" and "sBussName".
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Describe：客户所属行业
 */
 public class CusBusiness {

    private int bussId;

    private String sBussName;

    /**
     * Boolean.FALSE unboxes to false, so construction leaves bussId at 0 and sBussName null until
     * the setters run.
     */
    public CusBusiness() {
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name= "bussId")
    public int getBussId() {
        return bussId;
    }
    @JSONField(name= "sBussName")
    public String getsBussName() {
        return sBussName;
    }
    @JSONField(name= "bussId")
    public void setBussId(int bussId) {
        this.bussId = bussId;
    }
    @JSONField(name= "sBussName")
    public void setsBussName(String sBussName) {
        this.sBussName = sBussName;
    }




}

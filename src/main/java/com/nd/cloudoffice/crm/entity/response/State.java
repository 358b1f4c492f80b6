/*
 * Serializable state option; annotating both accessors of each field keeps the JSON keys stateId
 * and sName for parsing and for output alike.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A customer's state in the sale.
 */
public class State implements Serializable {
    /**
     * An int, so a missing stateId reads as 0.
     */
    private int stateId;
    private String sName;

    @JSONField(name = "stateId")
    public int getStateId() {
        return stateId;
    }

    @JSONField(name = "stateId")
    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    @JSONField(name = "sName")
    public String getsName() {
        return sName;
    }

    @JSONField(name = "sName")
    public void setsName(String sName) {
        this.sName = sName;
    }
}

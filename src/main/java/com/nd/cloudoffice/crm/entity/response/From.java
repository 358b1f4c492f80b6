/*
 * Serializable source option; the JSONField annotations pin the JSON keys to fromId and sName on
 * both reading and writing, whatever the accessor names would otherwise yield.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Where a customer came from (a source option).
 */
public class From implements Serializable {
    private int fromId;
    private String sName;

    @JSONField(name = "fromId")
    public int getFromId() {
        return fromId;
    }

    @JSONField(name = "fromId")
    public void setFromId(int fromId) {
        this.fromId = fromId;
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

/*
 * Serializable customer-kind option, with typeId and sName as the JSON keys set by the annotations
 * on every accessor, for input and output both.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A kind of customer.
 */
public class Type implements Serializable {
    private int typeId;
    private String sName;

    @JSONField(name = "typeId")
    public int getTypeId() {
        return typeId;
    }

    @JSONField(name = "typeId")
    public void setTypeId(int typeId) {
        this.typeId = typeId;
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

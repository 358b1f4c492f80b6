/*
 * Identifies one person named in an operation record, by id and name as plain text;
 * OperationRecordItem holds a list of them.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class OperationRecordEditPerson   {
    private String pesonId;
    private String sPesonName;

    public OperationRecordEditPerson() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "pesonId")
    public String getPesonId() {
        return pesonId;
    }

    /**
     * Getter and setter both pin the key sPesonName, so the JSON name does not depend on how the
     * unusual accessor names are read.
     */
    @JSONField(name = "sPesonName")
    public String getsPesonName() {
        return sPesonName;
    }

    @JSONField(name = "pesonId")
    public void setPesonId(String pesonId) {
        this.pesonId = pesonId;
    }

    @JSONField(name = "sPesonName")
    public void setsPesonName(String sPesonName) {
        this.sPesonName = sPesonName;
    }
}

/*
 * Maps one edited person in an operation record to and from JSON. @JSONField pins the keys to
 * pesonId and sPesonName, spelled exactly as written here, so renaming the accessors does not
 * change them.
 */
package com.nd.cloudoffice.selectlist.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 操作记录中编辑的人员信息
 */
public class OperationRecordEditPerson {
    //人员id
    private String pesonId;
    //人员名称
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

    @JSONField(name = "sPesonName")
    public String getsPesonName() {
        return sPesonName;
    }

    @JSONField(name = "pesonId")
    public void setPesonId(String pPesonId) {
        pesonId = pPesonId;
    }

    @JSONField(name = "sPesonName")
    public void setsPesonName(String pSPesonName) {
        sPesonName = pSPesonName;
    }
}

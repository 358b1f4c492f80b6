/*
 * Names the business record touched by an operation, giving its id and name as text;
 * OperationRecordItem holds one of these.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class OperationRecordEditBusiness   {
    private String bussId;
    private String BussinessName;

    public OperationRecordEditBusiness() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "bussId")
    public String getBussId() {
        return bussId;
    }

    /**
     * The key is pinned to BussinessName with a capital B; a getter name alone would yield
     * bussinessName, so the annotation keeps the capitalized key.
     */
    @JSONField(name = "BussinessName")
    public String getBussinessName() {
        return BussinessName;
    }

    @JSONField(name = "bussId")
    public void setBussId(String bussId) {
        this.bussId = bussId;
    }

    @JSONField(name = "BussinessName")
    public void setBussinessName(String bussinessName) {
        BussinessName = bussinessName;
    }
}

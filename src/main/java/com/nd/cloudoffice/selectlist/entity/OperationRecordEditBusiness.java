/*
 * Maps an edited business entry in an operation record. @JSONField on each getter and setter makes
 * the JSON key id fill bussId and the key name fill BussinessName.
 */
package com.nd.cloudoffice.selectlist.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class OperationRecordEditBusiness {
    //认识该业务的id
    private String bussId;

    public OperationRecordEditBusiness() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "id")
    public String getBussId() {
        return bussId;
    }

    @JSONField(name = "name")
    public String getBussinessName() {
        return BussinessName;
    }

    //认识该业务的名字
    private String BussinessName;

    /**
     * Each setter uses the same key as its getter, so reading and writing agree on one name per
     * field.
     */
    @JSONField(name = "id")
    public void setBussId(String pBussId) {
        bussId = pBussId;
    }

    @JSONField(name = "name")
    public void setBussinessName(String pBussinessName) {
        BussinessName = pBussinessName;
    }
}

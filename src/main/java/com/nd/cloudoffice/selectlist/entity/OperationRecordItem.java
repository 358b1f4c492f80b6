/*
 * Maps one operation log entry through its annotated accessors. Each @JSONField links a key to a
 * field whose Java name differs: logId fills trendId, id fills bussId, personId fills pesonId,
 * personName fills sPesonName, addTime fills dAddTime and content fills sContent. editPerson holds
 * a list of OperationRecordEditPerson and editContent holds a single OperationRecordEditBusiness,
 * so those parts nest as objects. The getter and setter of each field use the same key, so an item
 * written back keeps the names it was read with.
 */
package com.nd.cloudoffice.selectlist.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 操作记录
 */
public class OperationRecordItem {

    //id
    private String trendId;

    public OperationRecordItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The key is logId, not trendId; keep the getter and setter keys the same.
     */
    @JSONField(name = "logId")
    public String getTrendId() {
        return trendId;
    }

    @JSONField(name = "id")
    public String getBussId() {
        return bussId;
    }

    //相应业务id
    private String bussId;

    @JSONField(name = "personId")
    public String getPesonId() {
        return pesonId;
    }

    //创建人id
    private String pesonId;
    //创建人名称
    private String sPesonName;

    @JSONField(name = "addTime")
    public String getdAddTime() {
        return dAddTime;
    }

    /**
     * Null until setjEditPeson is called, so code that loops over it has to check first.
     */
    @JSONField(name = "editPerson")
    public List<OperationRecordEditPerson> getjEditPeson() {
        return jEditPeson;
    }

    //创建时间(编辑人时间)
    private String dAddTime;
    //编辑人信息
    private List<OperationRecordEditPerson> jEditPeson;

    @JSONField(name = "content")
    public String getsContent() {
        return sContent;
    }

    //内容描述或者修改的描述语
    private String sContent;

    @JSONField(name = "editContent")
    public OperationRecordEditBusiness getjEditBussiness() {
        return jEditBussiness;
    }

    //编辑业务
    private OperationRecordEditBusiness jEditBussiness;

    @JSONField(name = "personName")
    public String getsPesonName() {
        return sPesonName;
    }

    @JSONField(name = "id")
    public void setBussId(String pBussId) {
        bussId = pBussId;
    }

    @JSONField(name = "personId")
    public void setPesonId(String pPesonId) {
        pesonId = pPesonId;
    }

    @JSONField(name = "logId")
    public void setTrendId(String pTrendId) {
        trendId = pTrendId;
    }

    @JSONField(name = "addTime")
    public void setdAddTime(String pDAddTime) {
        dAddTime = pDAddTime;
    }

    @JSONField(name = "editContent")
    public void setjEditBussiness(OperationRecordEditBusiness pJEditBussiness) {
        jEditBussiness = pJEditBussiness;
    }

    @JSONField(name = "editPerson")
    public void setjEditPeson(List<OperationRecordEditPerson> pJEditPeson) {
        jEditPeson = pJEditPeson;
    }

    @JSONField(name = "content")
    public void setsContent(String pSContent) {
        sContent = pSContent;
    }

    @JSONField(name = "personName")
    public void setsPesonName(String pSPesonName) {
        sPesonName = pSPesonName;
    }
}

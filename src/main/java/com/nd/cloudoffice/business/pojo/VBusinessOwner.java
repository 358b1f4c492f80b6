/*
 * Describes a person responsible for a business record: company and person IDs, name, mobile, sex,
 * avatar, department ID, name and leader, a leader flag and a staff state. The class is
 * serializable, and every @InjectMap name equals its field name. No constructor is declared, so
 * the default one leaves numbers at 0 and strings at null. Accessors only read or write their
 * field, with no checks.
 */
package com.nd.cloudoffice.business.pojo;

import com.nd.cloudoffice.business.base.InjectMap;

import java.io.Serializable;

/**
 * 用于包含商机负责人的POJO对象
 */
public class VBusinessOwner implements Serializable{
//    公司Id
    @InjectMap(name="comId")
    private long comId;
//    用户Id
    @InjectMap(name="personId")
    private long personId;
//    用户姓名
    @InjectMap(name="sPersonName")
    private String sPersonName;
//    用户手机号
    @InjectMap(name="sygMobile")
    private String sygMobile;
//    性别
    @InjectMap(name="sygSex")
    private String sygSex;
//    用户头像
    @InjectMap(name="sheadPic")
    private String sheadPic;
//    部门Id
    @InjectMap(name="lDepCode")
    private long lDepCode;
//    部门名称
    @InjectMap(name="sDepName")
    private String sDepName;
//    部门领导
    @InjectMap(name="lDepLeader")
    private long lDepLeader;
//    是否是部门领导员工本身
    @InjectMap(name="isDepLeader")
    private int isDepLeader;
//    员工状态
    @InjectMap(name="lState")
    private int lState;

    /**
     * personId and comId are longs; nothing in this class ties the person to the company.
     */
    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public long getComId() {
        return comId;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }

    public String getsPersonName() {
        return sPersonName;
    }

    public void setsPersonName(String sPersonName) {
        this.sPersonName = sPersonName;
    }

    /**
     * This getter capitalises the field name (getSygMobile), while others such as getsPersonName
     * keep the lowercase prefix.
     */
    public String getSygMobile() {
        return sygMobile;
    }

    public void setSygMobile(String sygMobile) {
        this.sygMobile = sygMobile;
    }

    public String getSygSex() {
        return sygSex;
    }

    public void setSygSex(String sygSex) {
        this.sygSex = sygSex;
    }

    public String getSheadPic() {
        return sheadPic;
    }

    public void setSheadPic(String sheadPic) {
        this.sheadPic = sheadPic;
    }

    public long getlDepCode() {
        return lDepCode;
    }

    public void setlDepCode(long lDepCode) {
        this.lDepCode = lDepCode;
    }

    public String getsDepName() {
        return sDepName;
    }

    public void setsDepName(String sDepName) {
        this.sDepName = sDepName;
    }

    /**
     * lDepLeader holds a long ID and isDepLeader holds an int flag; nothing here keeps them
     * consistent with each other or with personId.
     */
    public long getlDepLeader() {
        return lDepLeader;
    }

    public void setlDepLeader(long lDepLeader) {
        this.lDepLeader = lDepLeader;
    }

    public int getIsDepLeader() {
        return isDepLeader;
    }

    public void setIsDepLeader(int isDepLeader) {
        this.isDepLeader = isDepLeader;
    }

    /**
     * The staff state is an int whose allowed values are not defined in this class.
     */
    public int getlState() {
        return lState;
    }

    public void setlState(int lState) {
        this.lState = lState;
    }
}

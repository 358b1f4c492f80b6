/*
 * Holds the values for one participant change: who, with what privilege, on which business record,
 * and an int action. It has no JSON annotations, so any serializer derives keys from the accessor
 * names, such as spsonName and sjoinPersonPrivilege.
 */
package com.nd.cloudoffice.business.entity;

import com.nd.sdp.imapp.fix.Hack;

public class MemberManageParam {
    /**
     * 参与人ID
     */

    private int joinId;

    /**
     * 参与人姓名
     */
    private String spsonName;

    /**
     * 参与人id
     */
    private Long pesonId;

    /**
     * 参与人权限
     */
    private String sjoinPersonPrivilege;


    /**
     * 添加参与人的类型
     */
    private int action;

    /**
     * 业务id
     */
    private Long bussId;

    public MemberManageParam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getAction() {
        return action;
    }

    /**
     * pesonId and bussId are boxed Long and may be null; unboxing either into a long throws
     * NullPointerException.
     */
    public Long getBussId() {
        return bussId;
    }

    /**
     * An int here, while JoinPerson holds joinId as a long, so casting a value from there
     * truncates anything above Integer.MAX_VALUE.
     */
    public int getJoinId() {
        return joinId;
    }

    public Long getPesonId() {
        return pesonId;
    }

    public String getSjoinPersonPrivilege() {
        return sjoinPersonPrivilege;
    }

    public String getSpsonName() {
        return spsonName;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setBussId(Long bussId) {
        this.bussId = bussId;
    }

    public void setJoinId(int joinId) {
        this.joinId = joinId;
    }

    public void setPesonId(Long pesonId) {
        this.pesonId = pesonId;
    }

    public void setSjoinPersonPrivilege(String sjoinPersonPrivilege) {
        this.sjoinPersonPrivilege = sjoinPersonPrivilege;
    }

    public void setSpsonName(String spsonName) {
        this.spsonName = spsonName;
    }
}

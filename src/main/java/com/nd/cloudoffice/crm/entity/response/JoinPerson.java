/*
 * Describes one person joined to a customer: join and person ids, add time, name, a privilege
 * string and a state value. Unlike TrackPerson, its ids are longs and dAddTime is a
 * java.util.Date, which fastjson must convert from the JSON value.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;

public class JoinPerson implements Serializable {
    private long joinId;
    private long pesonId;
    /**
     * Holds a mutable Date; getdAddTime returns that same object, so a caller changing it changes
     * this record.
     */
    private Date dAddTime;
    private String sPesonName;
    private int state = 0;
    private String sJoinPersonPrivilege;

    public JoinPerson() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "joinId")
    public long getJoinId() {
        return joinId;
    }

    @JSONField(name = "pesonId")
    public long getPesonId() {
        return pesonId;
    }

    public int getState() {
        return state;
    }

    @JSONField(name = "dAddTime")
    public Date getdAddTime() {
        return dAddTime;
    }

    @JSONField(name = "sJoinPersonPrivilege")
    public String getsJoinPersonPrivilege() {
        return sJoinPersonPrivilege;
    }

    @JSONField(name = "sPesonName")
    public String getsPesonName() {
        return sPesonName;
    }

    @JSONField(name = "joinId")
    public void setJoinId(long joinId) {
        this.joinId = joinId;
    }

    @JSONField(name = "pesonId")
    public void setPesonId(long pesonId) {
        this.pesonId = pesonId;
    }

    public void setState(int state) {
        this.state = state;
    }

    @JSONField(name = "dAddTime")
    public void setdAddTime(Date dAddTime) {
        this.dAddTime = dAddTime;
    }

    @JSONField(name = "sJoinPersonPrivilege")
    public void setsJoinPersonPrivilege(String sJoinPersonPrivilege) {
        this.sJoinPersonPrivilege = sJoinPersonPrivilege;
    }

    @JSONField(name = "sPesonName")
    public void setsPesonName(String sPesonName) {
        this.sPesonName = sPesonName;
    }
}

/*
 * Describes one participant attached to a business record: ids, name, type, privilege text and a
 * state value. fastjson maps it through annotated accessors, and two of those keys differ from the
 * field names, so the JSON names must be read from the annotations, not the fields.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class JoinPerson implements Serializable {

    private long joinId; // 参与人 id
    private long pesonId; // 参与人id
    private String sPesonName; // 参与人姓名

    private int ipersonType;//参与人类型
    private String sjoinPri;//参与人权限

    /**
     * Starts at 0 and has no JSON annotation, so fastjson uses the key derived from its accessors,
     * state.
     */
    private int state=0;

    private long bussId;


    public JoinPerson() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "bussId")
    public long getBussId() {
        return bussId;
    }

    @JSONField(name = "ipersonType")
    public int getIpersonType() {
        return ipersonType;
    }

    @JSONField(name = "joinId")
    public long getJoinId() {
        return joinId;
    }

    /**
     * The JSON key is personId while the field is spelled pesonId; getter and setter carry the
     * same key, so reading and writing stay symmetric, and the same holds for spersonName below.
     */
    @JSONField(name = "personId")
    public long getPesonId() {
        return pesonId;
    }
    @JSONField(name = "sjoinPri")
    public String getSjoinPri() {
        return sjoinPri;
    }

    public int getState() {
        return state;
    }

    @JSONField(name = "spersonName")
    public String getsPesonName() {
        return sPesonName;
    }

    @JSONField(name = "bussId")
    public void setBussId(long bussId) {
        this.bussId = bussId;
    }

    @JSONField(name = "ipersonType")
    public void setIpersonType(int ipersonType) {
        this.ipersonType = ipersonType;
    }

    @JSONField(name = "joinId")
    public void setJoinId(long joinId) {
        this.joinId = joinId;
    }

    @JSONField(name = "personId")
    public void setPesonId(long pesonId) {
        this.pesonId = pesonId;
    }

    @JSONField(name = "sjoinPri")
    public void setSjoinPri(String sjoinPri) {
        this.sjoinPri = sjoinPri;
    }

    public void setState(int state) {
        this.state = state;
    }

    @JSONField(name = "spersonName")
    public void setsPesonName(String sPesonName) {
        this.sPesonName = sPesonName;
    }

}

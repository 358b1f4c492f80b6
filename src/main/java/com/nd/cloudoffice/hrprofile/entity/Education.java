/*
 * Holds one education entry tied to a personId: dbeginTime and dendTime as strings, sschool,
 * smajor, sdegree and squalifications, an id, and a list of Sattchs under attachJsonArray. Every
 * getter and setter carries a fastjson JSONField annotation named after its field, which fixes the
 * JSON keys. Values pass through unchecked.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 *  教育信息实体类
 */
public class Education implements Serializable{
    /**
     * Null when the key is absent; the setter stores the caller's list itself, so later changes to
     * it show through the getter.
     */
    private List<Sattchs> attachJsonArray;
    /**
     * dbeginTime and dendTime are strings as received; nothing parses them or checks that the
     * begin time comes before the end time.
     */
    private String dbeginTime;
    private String dendTime;
    /**
     * id and personId are long primitives that stay 0 until set, so a missing value can't be told
     * apart from 0.
     */
    private long id;
    private long personId;
    /**
     * sdegree, smajor, squalifications and sschool are independent strings with no checks, and any
     * of them may be null.
     */
    private String sdegree;
    private String smajor;
    private String squalifications;
    private String sschool;

    public Education() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "attachJsonArray")
    public List<Sattchs> getAttachJsonArray() {
        return attachJsonArray;
    }

    @JSONField(name = "dbeginTime")
    public String getDbeginTime() {
        return dbeginTime;
    }

    @JSONField(name = "dendTime")
    public String getDendTime() {
        return dendTime;
    }

    @JSONField(name = "id")
    public long getId() {
        return id;
    }

    @JSONField(name = "personId")
    public long getPersonId() {
        return personId;
    }

    @JSONField(name = "sdegree")
    public String getSdegree() {
        return sdegree;
    }

    @JSONField(name = "smajor")
    public String getSmajor() {
        return smajor;
    }

    @JSONField(name = "squalifications")
    public String getSqualifications() {
        return squalifications;
    }

    @JSONField(name = "sschool")
    public String getSschool() {
        return sschool;
    }

    @JSONField(name = "attachJsonArray")
    public void setAttachJsonArray(List<Sattchs> attachJsonArray) {
        this.attachJsonArray = attachJsonArray;
    }

    @JSONField(name = "dbeginTime")
    public void setDbeginTime(String dbeginTime) {
        this.dbeginTime = dbeginTime;
    }

    @JSONField(name = "dendTime")
    public void setDendTime(String dendTime) {
        this.dendTime = dendTime;
    }

    @JSONField(name = "id")
    public void setId(long id) {
        this.id = id;
    }

    @JSONField(name = "personId")
    public void setPersonId(long personId) {
        this.personId = personId;
    }

    @JSONField(name = "sdegree")
    public void setSdegree(String sdegree) {
        this.sdegree = sdegree;
    }

    @JSONField(name = "smajor")
    public void setSmajor(String smajor) {
        this.smajor = smajor;
    }

    @JSONField(name = "squalifications")
    public void setSqualifications(String squalifications) {
        this.squalifications = squalifications;
    }

    @JSONField(name = "sschool")
    public void setSschool(String sschool) {
        this.sschool = sschool;
    }
}

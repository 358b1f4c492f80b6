/*
 * Holds one family member entry: iage, id, sfamilyName, srelation, sphone, spolitics, sposition
 * and scompany. Each property is bound to a JSON key equal to its field name through fastjson
 * JSONField on both its getter and setter. Nothing is validated or computed, so what is set is
 * exactly what is read back and serialized.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 家庭成员实体类
 */
public class FamilyMember  implements Serializable {


    /**
     * 年龄
     */
    private int iage;
    /**
     * A long primitive, so it stays 0 until set, and a missing key can't be told apart from 0.
     */
    private long id;

    /**
     * 工作单位
     */
    private String scompany;

    /**
     * 家人姓名
     */
    private String sfamilyName;


    /**
     * Stored as a plain string with no format check, so any text or null passes through.
     */
    private String sphone;
    /**
     * 政治面貌
     */
    private String spolitics;

    /**
     * 职位
     */
    private String sposition;
    /**
     * 与你的关系
     */
    private String srelation;

    public FamilyMember() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "iage")
    public int getIage() {
        return iage;
    }

    @JSONField(name = "id")
    public long getId() {
        return id;
    }

    @JSONField(name = "scompany")
    public String getScompany() {
        return scompany;
    }

    @JSONField(name = "sfamilyName")
    public String getSfamilyName() {
        return sfamilyName;
    }

    @JSONField(name = "sphone")
    public String getSphone() {
        return sphone;
    }

    @JSONField(name = "spolitics")
    public String getSpolitics() {
        return spolitics;
    }

    @JSONField(name = "sposition")
    public String getSposition() {
        return sposition;
    }

    @JSONField(name = "srelation")
    public String getSrelation() {
        return srelation;
    }

    /**
     * No range check; a zero or negative age is stored as given, and a key missing from the JSON
     * leaves 0.
     */
    @JSONField(name = "iage")
    public void setIage(int iage) {
        this.iage = iage;
    }

    @JSONField(name = "id")
    public void setId(long id) {
        this.id = id;
    }

    @JSONField(name = "scompany")
    public void setScompany(String scompany) {
        this.scompany = scompany;
    }

    @JSONField(name = "sfamilyName")
    public void setSfamilyName(String sfamilyName) {
        this.sfamilyName = sfamilyName;
    }

    @JSONField(name = "sphone")
    public void setSphone(String sphone) {
        this.sphone = sphone;
    }

    @JSONField(name = "spolitics")
    public void setSpolitics(String spolitics) {
        this.spolitics = spolitics;
    }

    @JSONField(name = "sposition")
    public void setSposition(String sposition) {
        this.sposition = sposition;
    }

    /**
     * Free text kept as received; nothing restricts it to a fixed set of relations.
     */
    @JSONField(name = "srelation")
    public void setSrelation(String srelation) {
        this.srelation = srelation;
    }
}

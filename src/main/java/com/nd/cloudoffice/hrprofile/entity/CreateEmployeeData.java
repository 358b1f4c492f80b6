/*
 * Bundles the values of one new employee entry as flat fields: strings such as spersonName,
 * spersonCode, sidcard, snative, sygMobile and szwName, the ints iage and isex, the long codes
 * lcomDepCode, ldepCode and lzwCode, and dentryDate as a string. Every property is annotated with
 * fastjson JSONField under its own field name, so the JSON keys match the fields exactly. Nothing
 * here validates or derives any value; the object carries only what a caller sets.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 创建员工信息实体类
 */
public class CreateEmployeeData implements Serializable {
    /**
     * A plain string; no date parsing or format check happens here, so whoever sets it decides the
     * format.
     */
    private String dentryDate;
    /**
     * iage and isex are primitives that hold 0 when never set, so a missing value can't be told
     * apart from a real 0.
     */
    private int iage;
    private int isex;
    /**
     * lcomDepCode, ldepCode and lzwCode also default to 0 when unset, and nothing checks them
     * against one another.
     */
    private long lcomDepCode;
    private long ldepCode;
    private long lzwCode;
    /**
     * Stored as given, with no length or format check.
     */
    private String sidcard;
    private String snative;
    private String spersonCode;
    private String spersonName;
    /**
     * Stored as given; nothing checks its length or characters.
     */
    private String sygMobile;
    /**
     * szwName is kept separately from lzwCode, and neither setter updates the other, so the two
     * can disagree.
     */
    private String szwName;

    public CreateEmployeeData() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "dentryDate")
    public String getDentryDate() {
        return dentryDate;
    }

    @JSONField(name = "iage")
    public int getIage() {
        return iage;
    }

    @JSONField(name = "isex")
    public int getIsex() {
        return isex;
    }

    @JSONField(name = "lcomDepCode")
    public long getLcomDepCode() {
        return lcomDepCode;
    }

    @JSONField(name = "ldepCode")
    public long getLdepCode() {
        return ldepCode;
    }

    @JSONField(name = "lzwCode")
    public long getLzwCode() {
        return lzwCode;
    }

    @JSONField(name = "sidcard")
    public String getSidcard() {
        return sidcard;
    }

    @JSONField(name = "snative")
    public String getSnative() {
        return snative;
    }

    @JSONField(name = "spersonCode")
    public String getSpersonCode() {
        return spersonCode;
    }

    @JSONField(name = "spersonName")
    public String getSpersonName() {
        return spersonName;
    }

    @JSONField(name = "sygMobile")
    public String getSygMobile() {
        return sygMobile;
    }

    @JSONField(name = "szwName")
    public String getSzwName() {
        return szwName;
    }

    @JSONField(name = "dentryDate")
    public void setDentryDate(String dentryDate) {
        this.dentryDate = dentryDate;
    }

    @JSONField(name = "iage")
    public void setIage(int iage) {
        this.iage = iage;
    }

    @JSONField(name = "isex")
    public void setIsex(int isex) {
        this.isex = isex;
    }

    @JSONField(name = "lcomDepCode")
    public void setLcomDepCode(long lcomDepCode) {
        this.lcomDepCode = lcomDepCode;
    }

    @JSONField(name = "ldepCode")
    public void setLdepCode(long ldepCode) {
        this.ldepCode = ldepCode;
    }

    @JSONField(name = "lzwCode")
    public void setLzwCode(long lzwCode) {
        this.lzwCode = lzwCode;
    }

    @JSONField(name = "sidcard")
    public void setSidcard(String sidcard) {
        this.sidcard = sidcard;
    }

    @JSONField(name = "snative")
    public void setSnative(String snative) {
        this.snative = snative;
    }

    @JSONField(name = "spersonCode")
    public void setSpersonCode(String spersonCode) {
        this.spersonCode = spersonCode;
    }

    @JSONField(name = "spersonName")
    public void setSpersonName(String spersonName) {
        this.spersonName = spersonName;
    }

    @JSONField(name = "sygMobile")
    public void setSygMobile(String sygMobile) {
        this.sygMobile = sygMobile;
    }

    @JSONField(name = "szwName")
    public void setSzwName(String szwName) {
        this.szwName = szwName;
    }

}

/*
 * Plain bean of a company's profile, held in fields with getters and setters. indId, fIndId,
 * lComGm and lJoinedYellow are Integer, so a value the server leaves out stays null instead of
 * turning into 0. comId is a primitive long and defaults to 0. Every string field is nullable.
 * Nothing here checks that an id agrees with the name stored next to it.
 */
package com.nd.cloud.org.entity;

import java.io.Serializable;

/**
 * A company: its profile, industry, scale (LComGm) and logo.
 */
public class OrgCompany implements Serializable {

    private long comId;
    private String sComName;
    private String sComAbbName;
    private Integer indId;
    private Integer fIndId;
    private String sIndName;
    /**
     * The scale is kept twice: as the Integer id and as its display name in sComGmName. They are
     * set separately, so a caller changing one must change the other.
     */
    private Integer lComGm;
    private String sComGmName;
    private String sAddress;
    private String sEmail;
    private String sWebUrl;
    private String sComInfo;
    private String sLogoImg;
    private Integer lJoinedYellow;

    /**
     * A company read without an id reports 0, not null.
     */
    public long getComId() {
        return comId;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }

    public String getSComName() {
        return sComName;
    }

    public void setSComName(String sComName) {
        this.sComName = sComName;
    }

    public String getSComAbbName() {
        return sComAbbName;
    }

    public void setSComAbbName(String sComAbbName) {
        this.sComAbbName = sComAbbName;
    }

    public Integer getIndId() {
        return indId;
    }

    public void setIndId(Integer indId) {
        this.indId = indId;
    }

    public Integer getFIndId() {
        return fIndId;
    }

    public void setFIndId(Integer fIndId) {
        this.fIndId = fIndId;
    }

    public String getSIndName() {
        return sIndName;
    }

    public void setSIndName(String sIndName) {
        this.sIndName = sIndName;
    }

    public Integer getLComGm() {
        return lComGm;
    }

    public void setLComGm(Integer lComGm) {
        this.lComGm = lComGm;
    }

    public String getSComGmName() {
        return sComGmName;
    }

    public void setSComGmName(String sComGmName) {
        this.sComGmName = sComGmName;
    }

    public String getSAddress() {
        return sAddress;
    }

    public void setSAddress(String sAddress) {
        this.sAddress = sAddress;
    }

    public String getSEmail() {
        return sEmail;
    }

    public void setSEmail(String sEmail) {
        this.sEmail = sEmail;
    }

    public String getSWebUrl() {
        return sWebUrl;
    }

    public void setSWebUrl(String sWebUrl) {
        this.sWebUrl = sWebUrl;
    }

    public String getSComInfo() {
        return sComInfo;
    }

    public void setSComInfo(String sComInfo) {
        this.sComInfo = sComInfo;
    }

    public String getSLogoImg() {
        return sLogoImg;
    }

    public void setSLogoImg(String sLogoImg) {
        this.sLogoImg = sLogoImg;
    }

    /**
     * This pair keeps the lowercase l, unlike the other accessors here. Under JavaBeans naming its
     * property is lJoinedYellow, while getSComName gives SComName, because two leading capitals
     * stay unchanged.
     */
    public Integer getlJoinedYellow() {
        return lJoinedYellow;
    }

    public void setlJoinedYellow(Integer lJoinedYellow) {
        this.lJoinedYellow = lJoinedYellow;
    }
}

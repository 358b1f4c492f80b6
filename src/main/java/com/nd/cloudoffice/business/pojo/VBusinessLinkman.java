/*
 * Holds one contact person attached to a customer or business record as a serializable bean of
 * IDs, names, role, post, phone, update time and a selection flag. Each field carries an
 * @InjectMap name, and every name equals its field name except the owner name. Apart from the
 * explicit no-argument constructor, the class has only plain getter and setter pairs with no
 * checks, so any value, including null strings, is stored as given.
 */
package com.nd.cloudoffice.business.pojo;

import com.nd.cloudoffice.business.base.InjectMap;

import java.io.Serializable;

/**
 * 客商联系人
 */
public class VBusinessLinkman implements Serializable{
    @InjectMap(name = "linkId")
    private long linkId;
    @InjectMap(name = "sLinkName")
    private String sLinkName;
    @InjectMap(name = "sOwnerName")
    private String sOwner;
    @InjectMap(name = "lOwner")
    private long lOwner;
    @InjectMap(name = "customId")
    private long customId;
    /**
     * bussId is an int, while the other IDs here (linkId, lOwner, customId) are longs.
     */
    @InjectMap(name = "bussId")
    private int bussId;
    @InjectMap(name = "sCustName")
    private String sCustName;
    @InjectMap(name = "iRoleId")
    private int iRoleId;
    @InjectMap(name = "sRoleName")
    private String sRoleName;
    @InjectMap(name = "sPost")
    private String sPost;
    /**
     * Despite its s prefix, sAtPost is an int, unlike sPost, which is a String.
     */
    @InjectMap(name = "sAtPost")
    private int sAtPost;
    @InjectMap(name = "sMainMobPhone")
    private String sMainMobPhone;
    /**
     * The update time is kept as a raw long rather than a date object.
     */
    @InjectMap(name = "dUpdateTime")
    private long dUpdateTime;
    /**
     * The selection state is an int, not a boolean.
     */
    @InjectMap(name = "isSelected")
    private int isSelected;

    /**
     * Leaves every field at its Java default: 0 for the numeric fields and null for the strings.
     */
    public VBusinessLinkman() {
    }

    /**
     * Accessor names keep the field's lowercase prefix, so this is getlOwner rather than
     * getLOwner; the same pattern runs through most accessors below.
     */
    public long getlOwner() {
        return lOwner;
    }

    public void setlOwner(long lOwner) {
        this.lOwner = lOwner;
    }

    public long getLinkId() {
        return linkId;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }

    public String getsLinkName() {
        return sLinkName;
    }

    public void setsLinkName(String sLinkName) {
        this.sLinkName = sLinkName;
    }

    public String getsOwner() {
        return sOwner;
    }

    public void setsOwner(String sOwner) {
        this.sOwner = sOwner;
    }

    public int getBussId() {
        return bussId;
    }

    public void setBussId(int bussId) {
        this.bussId = bussId;
    }

    public String getsCustName() {
        return sCustName;
    }

    public void setsCustName(String sCustName) {
        this.sCustName = sCustName;
    }

    public int getiRoleId() {
        return iRoleId;
    }

    public void setiRoleId(int iRoleId) {
        this.iRoleId = iRoleId;
    }

    public String getsMainMobPhone() {
        return sMainMobPhone;
    }

    public void setsMainMobPhone(String sMainMobPhone) {
        this.sMainMobPhone = sMainMobPhone;
    }

    public String getsPost() {
        return sPost;
    }

    public void setsPost(String sPost) {
        this.sPost = sPost;
    }

    public String getsRoleName() {
        return sRoleName;
    }

    public void setsRoleName(String sRoleName) {
        this.sRoleName = sRoleName;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public int getsAtPost() {
        return sAtPost;
    }

    public void setsAtPost(int sAtPost) {
        this.sAtPost = sAtPost;
    }

    public long getdUpdateTime() {
        return dUpdateTime;
    }

    public void setdUpdateTime(long dUpdateTime) {
        this.dUpdateTime = dUpdateTime;
    }

    public long getCustomId() {
        return customId;
    }

    public void setCustomId(long customId) {
        this.customId = customId;
    }
}

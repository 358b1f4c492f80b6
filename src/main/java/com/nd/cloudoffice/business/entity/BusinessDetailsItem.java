/*
 * Holds one business record's detail values for reading and writing JSON with fastjson. Each value
 * has one private field and a plain getter and setter pair. Almost every pair carries @JSONField
 * with the key spelled exactly as the field, so the JSON key does not depend on how the library
 * derives a name from accessors such as getdAddTime. Nothing is parsed or checked: ids, times,
 * amounts and levels all stay strings. lBussinessStatus is the only primitive.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.cloudoffice.business.widget.Tag.TagEntity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * Unlike BusinessListEnt, which keeps ids as long and times as Date, this type keeps them as the
 * raw strings received, so callers must convert them before comparing or formatting.
 */
public class BusinessDetailsItem {
    private String bussId;
    private String customId;
    private String depId;
    /**
     * setDetLinks stores the caller's list itself and getDetLinks hands that same list back, so
     * changes made through either side show in the other; the field is null until set.
     */
    private List<LinkEnt> detLinks;
    private String isCustPri;
    private String priStr;
    private String slinkNames;
    /**
     * Shared by reference the same way as detLinks; it stays null when the JSON has no tagList
     * key.
     */
    private List<TagEntity> tagList;
    private String yellowPageId;

    /**
     * Time values are kept as text with no format imposed here, so getdAddTime and the other time
     * getters return exactly the string the JSON carried.
     */
    private String dAddTime;
    private String dEditTime;
    private String dFinishDate;
    private String dTrackTime;
    private String lAddPersonId;
    private String lBussSource;
    private int lBussinessStatus;
    private String lEditPersonId;
    private String lImportLevel;
    private String lOwnerPesonId;
    private String lOwnerPesonName;
    /**
     * Amount kept as text; unlike BusinessListEnt.getlSalesAmount, this getter substitutes no
     * default, so it can return null.
     */
    private String lSalesAmount;
    private String lSalesStage;
    private String lTrackPersonId;
    private String sAddPersonName;
    private String sBussName;
    private String sBussSourceName;
    private String sCustomName;
    private String sDepName;
    private String sEditPersonName;
    private String sRemark;

    /**
     * Declared before its field; Java resolves fields regardless of declaration order, so this
     * placement has no effect on behaviour.
     */
    @JSONField(name = "sSalesStageName")
    public String getsSalesStageName() {
        return sSalesStageName;
    }

    @JSONField(name = "sSalesStageName")
    public void setsSalesStageName(String sSalesStageName) {
        this.sSalesStageName = sSalesStageName;
    }

    private String sSalesStageName;

    public String getsSalesStageSurName() {
        return sSalesStageSurName;
    }

    public void setsSalesStageSurName(String sSalesStageSurName) {
        this.sSalesStageSurName = sSalesStageSurName;
    }

    private String sSalesStageSurName;
    private String sTrackPersonName;

    /**
     * Boolean.FALSE unboxes to false, so the println never runs. Creating an item prints nothing,
     * and all fields start null except lBussinessStatus, which starts at 0.
     */
    public BusinessDetailsItem() {
        // Never true; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "bussId")
    public String getBussId() {
        return bussId;
    }

    @JSONField(name = "customId")
    public String getCustomId() {
        return customId;
    }

    @JSONField(name = "depId")
    public String getDepId() {
        return depId;
    }

    @JSONField(name = "detLinks")
    public List<LinkEnt> getDetLinks() {
        return detLinks;
    }

    @JSONField(name = "isCustPri")
    public String getIsCustPri() {
        return isCustPri;
    }

    @JSONField(name = "priStr")
    public String getPriStr() {
        return priStr;
    }

    @JSONField(name = "slinkNames")
    public String getSlinkNames() {
        return slinkNames;
    }

    @JSONField(name = "tagList")
    public List<TagEntity> getTagList() {
        return tagList;
    }

    @JSONField(name = "yellowPageId")
    public String getYellowPageId() {
        return yellowPageId;
    }

    @JSONField(name = "dAddTime")
    public String getdAddTime() {
        return dAddTime;
    }

    @JSONField(name = "dEditTime")
    public String getdEditTime() {
        return dEditTime;
    }

    @JSONField(name = "dFinishDate")
    public String getdFinishDate() {
        return dFinishDate;
    }

    @JSONField(name = "dTrackTime")
    public String getdTrackTime() {
        return dTrackTime;
    }

    @JSONField(name = "lAddPersonId")
    public String getlAddPersonId() {
        return lAddPersonId;
    }

    @JSONField(name = "lBussSource")
    public String getlBussSource() {
        return lBussSource;
    }

    public int getlBussinessStatus() {
        return lBussinessStatus;
    }

    @JSONField(name = "lEditPersonId")
    public String getlEditPersonId() {
        return lEditPersonId;
    }

    @JSONField(name = "lImportLevel")
    public String getlImportLevel() {
        return lImportLevel;
    }

    /**
     * The owner keys use the spelling lOwnerPeson as written; JSON that spells the key any other
     * way leaves these fields null.
     */
    @JSONField(name = "lOwnerPesonId")
    public String getlOwnerPesonId() {
        return lOwnerPesonId;
    }

    @JSONField(name = "lOwnerPesonName")
    public String getlOwnerPesonName() {
        return lOwnerPesonName;
    }

    @JSONField(name = "lSalesAmount")
    public String getlSalesAmount() {
        return lSalesAmount;
    }

    @JSONField(name = "lSalesStage")
    public String getlSalesStage() {
        return lSalesStage;
    }

    @JSONField(name = "lTrackPersonId")
    public String getlTrackPersonId() {
        return lTrackPersonId;
    }

    @JSONField(name = "sAddPersonName")
    public String getsAddPersonName() {
        return sAddPersonName;
    }

    @JSONField(name = "sBussName")
    public String getsBussName() {
        return sBussName;
    }

    @JSONField(name = "sBussSourceName")
    public String getsBussSourceName() {
        return sBussSourceName;
    }

    @JSONField(name = "sCustomName")
    public String getsCustomName() {
        return sCustomName;
    }

    @JSONField(name = "sDepName")
    public String getsDepName() {
        return sDepName;
    }

    @JSONField(name = "sEditPersonName")
    public String getsEditPersonName() {
        return sEditPersonName;
    }

    @JSONField(name = "sRemark")
    public String getsRemark() {
        return sRemark;
    }

    @JSONField(name = "sTrackPersonName")
    public String getsTrackPersonName() {
        return sTrackPersonName;
    }

    @JSONField(name = "bussId")
    public void setBussId(String bussId) {
        this.bussId = bussId;
    }

    @JSONField(name = "customId")
    public void setCustomId(String customId) {
        this.customId = customId;
    }

    @JSONField(name = "depId")
    public void setDepId(String depId) {
        this.depId = depId;
    }

    @JSONField(name = "detLinks")
    public void setDetLinks(List<LinkEnt> detLinks) {
        this.detLinks = detLinks;
    }

    @JSONField(name = "isCustPri")
    public void setIsCustPri(String isCustPri) {
        this.isCustPri = isCustPri;
    }

    @JSONField(name = "priStr")
    public void setPriStr(String priStr) {
        this.priStr = priStr;
    }

    @JSONField(name = "slinkNames")
    public void setSlinkNames(String slinkNames) {
        this.slinkNames = slinkNames;
    }

    @JSONField(name = "tagList")
    public void setTagList(List<TagEntity> tagList) {
        this.tagList = tagList;
    }

    @JSONField(name = "yellowPageId")
    public void setYellowPageId(String yellowPageId) {
        this.yellowPageId = yellowPageId;
    }

    @JSONField(name = "dAddTime")
    public void setdAddTime(String dAddTime) {
        this.dAddTime = dAddTime;
    }

    @JSONField(name = "dEditTime")
    public void setdEditTime(String dEditTime) {
        this.dEditTime = dEditTime;
    }

    @JSONField(name = "dFinishDate")
    public void setdFinishDate(String dFinishDate) {
        this.dFinishDate = dFinishDate;
    }

    @JSONField(name = "dTrackTime")
    public void setdTrackTime(String dTrackTime) {
        this.dTrackTime = dTrackTime;
    }

    @JSONField(name = "lAddPersonId")
    public void setlAddPersonId(String lAddPersonId) {
        this.lAddPersonId = lAddPersonId;
    }

    @JSONField(name = "lBussSource")
    public void setlBussSource(String lBussSource) {
        this.lBussSource = lBussSource;
    }

    public void setlBussinessStatus(int lBussinessStatus) {
        this.lBussinessStatus = lBussinessStatus;
    }

    @JSONField(name = "lEditPersonId")
    public void setlEditPersonId(String lEditPersonId) {
        this.lEditPersonId = lEditPersonId;
    }

    @JSONField(name = "lImportLevel")
    public void setlImportLevel(String lImportLevel) {
        this.lImportLevel = lImportLevel;
    }

    @JSONField(name = "lOwnerPesonId")
    public void setlOwnerPesonId(String lOwnerPesonId) {
        this.lOwnerPesonId = lOwnerPesonId;
    }

    @JSONField(name = "lOwnerPesonName")
    public void setlOwnerPesonName(String lOwnerPesonName) {
        this.lOwnerPesonName = lOwnerPesonName;
    }

    @JSONField(name = "lSalesAmount")
    public void setlSalesAmount(String lSalesAmount) {
        this.lSalesAmount = lSalesAmount;
    }

    @JSONField(name = "lSalesStage")
    public void setlSalesStage(String lSalesStage) {
        this.lSalesStage = lSalesStage;
    }

    @JSONField(name = "lTrackPersonId")
    public void setlTrackPersonId(String lTrackPersonId) {
        this.lTrackPersonId = lTrackPersonId;
    }

    @JSONField(name = "sAddPersonName")
    public void setsAddPersonName(String sAddPersonName) {
        this.sAddPersonName = sAddPersonName;
    }

    @JSONField(name = "sBussName")
    public void setsBussName(String sBussName) {
        this.sBussName = sBussName;
    }

    @JSONField(name = "sBussSourceName")
    public void setsBussSourceName(String sBussSourceName) {
        this.sBussSourceName = sBussSourceName;
    }

    @JSONField(name = "sCustomName")
    public void setsCustomName(String sCustomName) {
        this.sCustomName = sCustomName;
    }

    @JSONField(name = "sDepName")
    public void setsDepName(String sDepName) {
        this.sDepName = sDepName;
    }

    @JSONField(name = "sEditPersonName")
    public void setsEditPersonName(String sEditPersonName) {
        this.sEditPersonName = sEditPersonName;
    }

    @JSONField(name = "sRemark")
    public void setsRemark(String sRemark) {
        this.sRemark = sRemark;
    }

    @JSONField(name = "sTrackPersonName")
    public void setsTrackPersonName(String sTrackPersonName) {
        this.sTrackPersonName = sTrackPersonName;
    }
}

/*
 * Binds one JSON record of sixteen properties to Java fields through fastjson. The fields carry no
 * annotations; instead every property has a getter and a setter annotated with the same key. A
 * record read in and written back therefore keeps its exact key spelling, and the keys do not
 * depend on how fastjson would derive names from these accessor spellings.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Describe：客户动态
 */
 public class CusDynamic {

    private int comId;

    private int customId;

    /**
     * pesonId and trendId are kept as Strings, unlike the int comId and customId, so any caller
     * comparing ids across these fields has to convert one side.
     */
    private String pesonId;

    private String trendId;

    /**
     * The time is kept as the raw String from JSON; nothing in this class parses or checks its
     * format, so an empty or malformed value passes through unchanged.
     */
    private String dAddTime;

    /**
     * lFrom and the other int fields are plain ints, so a key absent from the JSON leaves them at
     * 0, which cannot be told apart from an explicit 0.
     */
    private int lFrom;

    private int lMergeCustomId;

    private int lSource;

    private int lSourceId;

    private int lType;

    private String sContent;

    private String sCustomName;

    private String sEditCustom;

    private String sEditPeson;

    private String sMergeCustomName;

    private String sPesonName;

    /**
     * Boolean.FALSE unboxes to false, so a new instance keeps every int at 0 and every String at
     * null.
     */
    public CusDynamic() {
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Getter annotations set the key each property is written under when the object is serialized.
     */
    @JSONField(name= "comId")
    public int getComId() {
        return comId;
    }
    @JSONField(name= "customId")
    public int getCustomId() {
        return customId;
    }
    @JSONField(name= "pesonId")
    public String getPesonId() {
        return pesonId;
    }
    @JSONField(name= "trendId")
    public String getTrendId() {
        return trendId;
    }
    @JSONField(name= "dAddTime")
    public String getdAddTime() {
        return dAddTime;
    }
    @JSONField(name= "lFrom")
    public int getlFrom() {
        return lFrom;
    }
    @JSONField(name= "lMergeCustomId")
    public int getlMergeCustomId() {
        return lMergeCustomId;
    }
    @JSONField(name= "lSource")
    public int getlSource() {
        return lSource;
    }
    @JSONField(name= "lSourceId")
    public int getlSourceId() {
        return lSourceId;
    }
    @JSONField(name= "lType")
    public int getlType() {
        return lType;
    }
    @JSONField(name= "sContent")
    public String getsContent() {
        return sContent;
    }
    @JSONField(name= "sCustomName")
    public String getsCustomName() {
        return sCustomName;
    }
    @JSONField(name= "sEditCustom")
    public String getsEditCustom() {
        return sEditCustom;
    }
    @JSONField(name= "sEditPeson")
    public String getsEditPeson() {
        return sEditPeson;
    }
    @JSONField(name= "sMergeCustomName")
    public String getsMergeCustomName() {
        return sMergeCustomName;
    }
    @JSONField(name= "sPesonName")
    public String getsPesonName() {
        return sPesonName;
    }
    /**
     * Setter annotations set the key read during deserialization; a rename must change both the
     * getter and the setter, or a value written under one key is not read back.
     */
    @JSONField(name= "comId")
    public void setComId(int comId) {
        this.comId = comId;
    }
    @JSONField(name= "customId")
    public void setCustomId(int customId) {
        this.customId = customId;
    }
    @JSONField(name= "pesonId")
    public void setPesonId(String pesonId) {
        this.pesonId = pesonId;
    }
    @JSONField(name= "trendId")
    public void setTrendId(String trendId) {
        this.trendId = trendId;
    }
    @JSONField(name= "dAddTime")
    public void setdAddTime(String dAddTime) {
        this.dAddTime = dAddTime;
    }
    @JSONField(name= "lFrom")
    public void setlFrom(int lFrom) {
        this.lFrom = lFrom;
    }
    @JSONField(name= "lMergeCustomId")
    public void setlMergeCustomId(int lMergeCustomId) {
        this.lMergeCustomId = lMergeCustomId;
    }
    @JSONField(name= "lSource")
    public void setlSource(int lSource) {
        this.lSource = lSource;
    }
    @JSONField(name= "lSourceId")
    public void setlSourceId(int lSourceId) {
        this.lSourceId = lSourceId;
    }
    @JSONField(name= "lType")
    public void setlType(int lType) {
        this.lType = lType;
    }
    @JSONField(name= "sContent")
    public void setsContent(String sContent) {
        this.sContent = sContent;
    }
    @JSONField(name= "sCustomName")
    public void setsCustomName(String sCustomName) {
        this.sCustomName = sCustomName;
    }
    @JSONField(name= "sEditCustom")
    public void setsEditCustom(String sEditCustom) {
        this.sEditCustom = sEditCustom;
    }
    @JSONField(name= "sEditPeson")
    public void setsEditPeson(String sEditPeson) {
        this.sEditPeson = sEditPeson;
    }
    @JSONField(name= "sMergeCustomName")
    public void setsMergeCustomName(String sMergeCustomName) {
        this.sMergeCustomName = sMergeCustomName;
    }
    @JSONField(name= "sPesonName")
    public void setsPesonName(String sPesonName) {
        this.sPesonName = sPesonName;
    }




}

/*
 * Serializable work-log template record with every getter and setter pinned to a capitalized JSON
 * key matching its field, so parsing and writing agree. It holds two long ids, CtmId and TmpId,
 * several flags kept as text, an int LType, and dates as strings. No method checks or converts any
 * value.
 */
package com.nd.cloudoffice.joblog.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 
 * 工作日志模板
 * 
 */
public class RepComtemplate implements Serializable {
    /**
     * 模板id
     */
    private long CtmId;
    /**
     * 暂时无用
     */
    private long ComId;
    /**
     * 模板名称
     */
    private String SName;
    /**
     * 模板类型 暂时没用
     */
    private String SMemo;
    /**
     * 模板模块的类型，0：个人，1:部门 公司 platserver
     */
    private String Bsys;
    /**
     * 是否可以删除的
     */
    private String Bdel;
    /**
     * 类型，1：默认，2：自定义 cliserver
     */
    private int LType;
    /**
     * 个人模板没用
     */
    private String STemp;
    /**
     * 暂时没用
     */
    private String SPersonName;
    /**
     * 提交时间
     */
    private String DDate;
    /**
     * 暂时没用
     */
    private String SIcon;
    /**
     * 最后一次修改时间
     */
    private String DLastDate;
    /**
     * 用户Id
     */
    private long LPersonId;
    /**
     * Mapped under key TmpId and stored separately from CtmId; nothing links the two.
     */
    private long TmpId;

    /**
     * Only a no-argument constructor; ids and LType start at zero and text fields null.
     */
    public RepComtemplate() {

    }

    /**
     * Bdel and Bsys are Strings, so code testing them must compare text, not numbers.
     */
    @JSONField(name = "Bdel")
    public String getBdel() {
        return Bdel;
    }

    @JSONField(name = "Bsys")
    public String getBsys() {
        return Bsys;
    }

    @JSONField(name = "ComId")
    public long getComId() {
        return ComId;
    }

    @JSONField(name = "CtmId")
    public long getCtmId() {
        return CtmId;
    }

    /**
     * Dates are plain strings here and are returned exactly as received, with no parsing or format
     * check.
     */
    @JSONField(name = "DDate")
    public String getDDate() {
        return DDate;
    }

    @JSONField(name = "DLastDate")
    public String getDLastDate() {
        return DLastDate;
    }

    /**
     * LPersonId is a long, unlike Person, whose id is an int.
     */
    @JSONField(name = "LPersonId")
    public long getLPersonId() {
        return LPersonId;
    }

    /**
     * LType is the one int-typed flag, so its key must hold a number to parse.
     */
    @JSONField(name = "LType")
    public int getLType() {
        return LType;
    }

    @JSONField(name = "SIcon")
    public String getSIcon() {
        return SIcon;
    }

    @JSONField(name = "SMemo")
    public String getSMemo() {
        return SMemo;
    }

    @JSONField(name = "SName")
    public String getSName() {
        return SName;
    }

    @JSONField(name = "SPersonName")
    public String getSPersonName() {
        return SPersonName;
    }

    @JSONField(name = "STemp")
    public String getSTemp() {
        return STemp;
    }

    @JSONField(name = "TmpId")
    public long getTmpId() {
        return TmpId;
    }

    /**
     * Setters store each value unchecked, so flags outside the values listed above are kept as
     * given.
     */
    @JSONField(name = "Bdel")
    public void setBdel(String bdel) {
        Bdel = bdel;
    }

    @JSONField(name = "Bsys")
    public void setBsys(String bsys) {
        Bsys = bsys;
    }

    @JSONField(name = "ComId")
    public void setComId(long comId) {
        ComId = comId;
    }

    @JSONField(name = "CtmId")
    public void setCtmId(long ctmId) {
        // Setting CtmId leaves TmpId untouched, and setting TmpId leaves CtmId untouched.
        CtmId = ctmId;
    }

    @JSONField(name = "DDate")
    public void setDDate(String dDate) {
        DDate = dDate;
    }

    @JSONField(name = "DLastDate")
    public void setDLastDate(String dLastDate) {
        DLastDate = dLastDate;
    }

    @JSONField(name = "LPersonId")
    public void setLPersonId(long lPersonId) {
        LPersonId = lPersonId;
    }

    @JSONField(name = "LType")
    public void setLType(int lType) {
        LType = lType;
    }

    @JSONField(name = "SIcon")
    public void setSIcon(String sIcon) {
        SIcon = sIcon;
    }

    @JSONField(name = "SMemo")
    public void setSMemo(String sMemo) {
        SMemo = sMemo;
    }

    @JSONField(name = "SName")
    public void setSName(String sName) {
        SName = sName;
    }

    @JSONField(name = "SPersonName")
    public void setSPersonName(String sPersonName) {
        SPersonName = sPersonName;
    }

    @JSONField(name = "STemp")
    public void setSTemp(String sTemp) {
        STemp = sTemp;
    }

    @JSONField(name = "TmpId")
    public void setTmpId(long tmpId) {
        TmpId = tmpId;
    }

}

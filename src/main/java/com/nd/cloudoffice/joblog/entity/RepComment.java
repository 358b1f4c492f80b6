/*
 * Serializable comment record whose getters and setters all pin capitalized JSON keys, so an
 * object written out uses the same keys it was read from. Unlike Comment, which maps lower-case
 * keys through its setters only, this type carries ids as longs plus the log key WrkId.
 */
package com.nd.cloudoffice.joblog.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * 评论
 * 
 */
public class RepComment implements Serializable {
    /**
     * 评论主键
     */
    private long CmtId;
    /**
     * 暂时不用
     */
    private long ComId;
    /**
     * 评论内容
     */
    private String SContent;
    /**
     * 评论人id
     */
    private long PersonId;
    /**
     * 评论人名称
     */
    private String SPersonName;
    /**
     * 个人日志主键
     */
    private long WrkId;
    /**
     * 提交时间
     */
    private Date DDate;

    /**
     * Numeric fields start at zero and the rest null until set.
     */
    public RepComment() {
    }

    @JSONField(name = "CmtId")
    public long getCmtId() {
        return CmtId;
    }

    @JSONField(name = "ComId")
    public long getComId() {
        return ComId;
    }

    /**
     * DDate is a Date here, so the incoming value must be one fastjson can turn into a date;
     * RepComtemplate keeps its dates as text.
     */
    @JSONField(name = "DDate")
    public Date getDDate() {
        return DDate;
    }

    @JSONField(name = "PersonId")
    public long getPersonId() {
        return PersonId;
    }

    @JSONField(name = "SContent")
    public String getSContent() {
        return SContent;
    }

    @JSONField(name = "SPersonName")
    public String getSPersonName() {
        return SPersonName;
    }

    @JSONField(name = "WrkId")
    public long getWrkId() {
        return WrkId;
    }

    /**
     * Each setter writes its field directly with no checks, so zero or negative ids are kept as
     * given.
     */
    @JSONField(name = "CmtId")
    public void setCmtId(long cmtId) {
        CmtId = cmtId;
    }

    @JSONField(name = "ComId")
    public void setComId(long comId) {
        ComId = comId;
    }

    @JSONField(name = "DDate")
    public void setDDate(Date dDate) {
        DDate = dDate;
    }

    @JSONField(name = "PersonId")
    public void setPersonId(long personId) {
        PersonId = personId;
    }

    @JSONField(name = "SContent")
    public void setSContent(String sContent) {
        SContent = sContent;
    }

    @JSONField(name = "SPersonName")
    public void setSPersonName(String sPersonName) {
        SPersonName = sPersonName;
    }

    @JSONField(name = "WrkId")
    public void setWrkId(long wrkId) {
        WrkId = wrkId;
    }
}

/*
 * Serializable holder for one attachment record. Every value, including size and date, is kept as
 * text, and there are no JSON annotations, so any mapping relies on the accessor names as written.
 */
package com.nd.cloudoffice.joblog.entity;

import java.io.Serializable;

public class JbAttachEntity implements Serializable {
    private String AthId;// 主键ID
    private String WrkId;// 个人日志ID
    private String SName;// 文件名称
    private String SType;// 1:图片，2:文件
    /**
     * Size is text, so it must be parsed before any arithmetic or comparison by magnitude.
     */
    private String LSize;// 长度
    private String DAddTime;// 添加日期
    private String ComId;// 附件分类
    private String SPath;// 路径
    private String SExt;// 扩展名

    /**
     * Only a no-argument constructor; each field stays null until its setter runs.
     */
    public JbAttachEntity() {
    }

    public String getAthId() {
        return AthId;
    }

    public String getComId() {
        return ComId;
    }

    public String getDAddTime() {
        return DAddTime;
    }

    public String getLSize() {
        return LSize;
    }

    public String getSExt() {
        return SExt;
    }

    public String getSName() {
        return SName;
    }

    public String getSPath() {
        return SPath;
    }

    public String getSType() {
        return SType;
    }

    public String getWrkId() {
        return WrkId;
    }

    /**
     * Setters assign capitalized fields from lower-case parameters, so the two names differ only
     * in their first letter.
     */
    public void setAthId(String athId) {
        AthId = athId;
    }

    public void setComId(String comId) {
        ComId = comId;
    }

    public void setDAddTime(String dAddTime) {
        DAddTime = dAddTime;
    }

    public void setLSize(String lSize) {
        LSize = lSize;
    }

    public void setSExt(String sExt) {
        SExt = sExt;
    }

    public void setSName(String sName) {
        SName = sName;
    }

    public void setSPath(String sPath) {
        SPath = sPath;
    }

    public void setSType(String sType) {
        SType = sType;
    }

    public void setWrkId(String wrkId) {
        WrkId = wrkId;
    }

}

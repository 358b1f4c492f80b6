/*
 * Serializable attachment record mapped to capitalized JSON keys in both directions, with numeric
 * ids and size. The static getImgList filters a list down to its image entries, those whose SType
 * is "1".
 */
package com.nd.cloudoffice.joblog.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.cloudoffice.joblog.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 附件
 * 
 */
public class RepAttach implements Serializable {
    /**
     * 附件主键
     */
    private long AthId;
    /**
     * 暂时不用
     */
    private long ComId;
    /**
     * 个人日志主键
     */
    private long WrkId;
    /**
     * 文件名
     */
    private String SName;
    /**
     * 1:图片 2：视频
     */
    private String SType;
    /**
     * 文件大小
     */
    private long LSize;
    /**
     * 服务器url
     */
    private String SPath;
    /**
     * 附件的后缀
     */
    private String SExt;
    /**
     * 提交时间
     */
    private String DAddTime;

    /**
     * Returns null when Utils.notEmpty rejects the input; otherwise it returns a new list,
     * possibly empty, holding the same objects in their original order. Example: types 1, 2, 1
     * keep the first and third entries; types 2, 2 give an empty list, not null.
     */
    public static List<RepAttach> getImgList(List<RepAttach> attachList) {
        List<RepAttach> imgList = null;
        if (Utils.notEmpty(attachList)) {
            imgList = new ArrayList<RepAttach>();
            for (RepAttach repAttach : attachList) {
                // Comparing from the literal side makes a null SType simply not match instead of
                // throwing.
                if ("1".equals(repAttach.getSType())) {
                    // Adds the original object, so edits through the result also affect the source
                    // list's entries.
                    imgList.add(repAttach);
                }
            }
        }
        return imgList;
    }

    /**
     * Ids and size start at zero and strings null until set.
     */
    public RepAttach() {
    }

    @JSONField(name = "AthId")
    public long getAthId() {
        return AthId;
    }

    @JSONField(name = "ComId")
    public long getComId() {
        return ComId;
    }

    @JSONField(name = "DAddTime")
    public String getDAddTime() {
        return DAddTime;
    }

    /**
     * Size is a long, so the value read need not fit in an int.
     */
    @JSONField(name = "LSize")
    public long getLSize() {
        return LSize;
    }

    @JSONField(name = "SExt")
    public String getSExt() {
        return SExt;
    }

    @JSONField(name = "SName")
    public String getSName() {
        return SName;
    }

    @JSONField(name = "SPath")
    public String getSPath() {
        return SPath;
    }

    @JSONField(name = "SType")
    public String getSType() {
        return SType;
    }

    @JSONField(name = "WrkId")
    public long getWrkId() {
        return WrkId;
    }

    @JSONField(name = "AthId")
    public void setAthId(long athId) {
        AthId = athId;
    }

    @JSONField(name = "ComId")
    public void setComId(long comId) {
        ComId = comId;
    }

    @JSONField(name = "DAddTime")
    public void setDAddTime(String dAddTime) {
        DAddTime = dAddTime;
    }

    @JSONField(name = "LSize")
    public void setLSize(long lSize) {
        LSize = lSize;
    }

    @JSONField(name = "SExt")
    public void setSExt(String sExt) {
        SExt = sExt;
    }

    @JSONField(name = "SName")
    public void setSName(String sName) {
        SName = sName;
    }

    @JSONField(name = "SPath")
    public void setSPath(String sPath) {
        SPath = sPath;
    }

    @JSONField(name = "SType")
    public void setSType(String sType) {
        SType = sType;
    }

    @JSONField(name = "WrkId")
    public void setWrkId(long wrkId) {
        WrkId = wrkId;
    }

}

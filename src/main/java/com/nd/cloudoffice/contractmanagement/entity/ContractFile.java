/*
 * Describes one file attached to a contract: the contract id, personName and personId, attachment
 * id, path, extension, type, size text, height, width, name, add time and isDelPri. Every getter
 * and setter carries a fastjson @JSONField whose name sets the JSON key, so reading and writing
 * JSON use those keys rather than names taken from the method names. Instances are collected in
 * the data list of ContractFileResponse.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 合同文件
 */
public class ContractFile implements Serializable {

    private long contractId;
    private String personName;
    private String personId;

    /** 附件的id  */
    private int attachId;

    /** 文件路径 */
    private String spath;

    /** 文件后缀 */
    private String sext;

    /** 文件类型 */
    private String stype;

    /** 文件大小 */
    private String ssize;

    /** 文件高 */
    private int height;

    /** 文件宽 */
    private int width;

    /** 文件名 */
    private String sname;


    /** 上传时间  */
    private String daddTime;

    /** 是否有删除权限  */
    private int isDelPri;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs. A fresh instance has null Strings
     * and zero numbers until the setters fill it.
     */
    public ContractFile() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "contractId")
    public long getContractId() {
        return contractId;
    }


    /**
     * The annotation ties this getter to the key personName. Serializing writes the personName
     * field under that key, so renaming the method leaves the JSON unchanged, while changing the
     * annotation value changes it.
     */
    @JSONField(name = "personName")
    public String getSpesonName() {
        return personName;
    }

    @JSONField(name = "personId")
    public String getPesonId() {
        return personId;
    }

    @JSONField(name = "attachId")
    public int getAttachId() {
        return attachId;
    }

    @JSONField(name = "spath")
    public String getSpath() {
        return spath;
    }

    @JSONField(name = "sext")
    public String getSext() {
        return sext;
    }

    @JSONField(name = "stype")
    public String getStype() {
        return stype;
    }

    @JSONField(name = "ssize")
    public String getSsize() {
        return ssize;
    }

    /**
     * Height and width are ints here, while ContractFileReq stores them as doubles.
     */
    @JSONField(name = "height")
    public int getHeight() {
        return height;
    }

    @JSONField(name = "width")
    public int getWidth() {
        return width;
    }

    @JSONField(name = "sname")
    public String getSname() {
        return sname;
    }

    @JSONField(name = "daddTime")
    public String getDaddTime() {
        return daddTime;
    }

    @JSONField(name = "isDelPri")
    public int getIsDelPri() {
        return isDelPri;
    }

    @JSONField(name = "contractId")
    public void setContractId(long contractId) {
        this.contractId = contractId;
    }

    /**
     * For input such as {"personName":"A"}, fastjson calls this setter because of the annotation
     * and stores the value in personName. Without the annotation the key would not match the
     * method name, and the field would stay null.
     */
    @JSONField(name = "personName")
    public void setSpesonName(String personName) {
        this.personName = personName;
    }

    @JSONField(name = "personId")
    public void setPesonId(String personId) {
        this.personId = personId;
    }

    @JSONField(name = "attachId")
    public void setAttachId(int attachId) {
        this.attachId = attachId;
    }

    @JSONField(name = "spath")
    public void setSpath(String spath) {
        this.spath = spath;
    }

    @JSONField(name = "sext")
    public void setSext(String sext) {
        this.sext = sext;
    }

    @JSONField(name = "stype")
    public void setStype(String stype) {
        this.stype = stype;
    }

    @JSONField(name = "ssize")
    public void setSsize(String ssize) {
        this.ssize = ssize;
    }

    @JSONField(name = "height")
    public void setHeight(int height) {
        this.height = height;
    }

    @JSONField(name = "width")
    public void setWidth(int width) {
        this.width = width;
    }

    @JSONField(name = "sname")
    public void setSname(String sname) {
        this.sname = sname;
    }

    @JSONField(name = "daddTime")
    public void setDaddTime(String daddTime) {
        this.daddTime = daddTime;
    }

    @JSONField(name = "isDelPri")
    public void setIsDelPri(int isDelPri) {
        this.isDelPri = isDelPri;
    }
}

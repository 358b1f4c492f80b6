/*
 * Carries the description of one file as a request body: path, extension, type, size text, height,
 * width and name. Each value is stored and returned unchanged through plain accessors. Unlike
 * ContractFile, it has no fastjson annotations and no ids or add time, and it keeps height and
 * width as doubles.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 合同文件
 */
public class ContractFileReq implements Serializable{

    /** 文件路径 */
    private String spath;

    /** 文件后缀 */
    private String sext;

    /** 文件类型 */
    private String stype;

    /** 文件大小 */
    private String ssize;

    /** 文件高 */
    private double height;

    /** 文件宽 */
    private double width;

    /** 文件名 */
    private String sname;

    /**
     * Boolean.FALSE unboxes to false, so nothing prints. Height and width start at 0.0 and the
     * Strings at null.
     */
    public ContractFileReq() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public double getHeight() {
        return height;
    }

    public String getSext() {
        return sext;
    }

    public String getSname() {
        return sname;
    }

    public String getSpath() {
        return spath;
    }

    public String getSsize() {
        return ssize;
    }

    public String getStype() {
        return stype;
    }

    public double getWidth() {
        return width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setSext(String sext) {
        this.sext = sext;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public void setSpath(String spath) {
        this.spath = spath;
    }

    public void setSsize(String ssize) {
        this.ssize = ssize;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public void setWidth(double width) {
        this.width = width;
    }
}

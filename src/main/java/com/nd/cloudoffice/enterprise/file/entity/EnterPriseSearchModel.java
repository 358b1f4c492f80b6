/*
 * Flat search-result record with an id, parent number, name, extension, adder name, add time, size
 * and a docCommType code. It is built empty and filled through setters. It implements
 * Serializable, so all eight fields go through Java serialization. With no serialVersionUID
 * declared, the stream version id is computed from the class shape, and adding or renaming members
 * changes it.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class EnterPriseSearchModel implements Serializable {

    private long id;
    private long parentNo;
    private String name;
    private String ext;
    private String addPersonName;
    /**
     * Kept as text, unlike the Date used by EnterPriseListModel, so no parsing or formatting
     * happens here.
     */
    private String addTime;
    private double totalSize;
    private int docCommType;

    public EnterPriseSearchModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAddPersonName() {
        return addPersonName;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getDocCommType() {
        return docCommType;
    }

    public String getExt() {
        return ext;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getParentNo() {
        return parentNo;
    }

    public double getTotalSize() {
        return totalSize;
    }

    public void setAddPersonName(String addPersonName) {
        this.addPersonName = addPersonName;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setDocCommType(int docCommType) {
        this.docCommType = docCommType;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentNo(long parentNo) {
        this.parentNo = parentNo;
    }

    public void setTotalSize(double totalSize) {
        this.totalSize = totalSize;
    }
}

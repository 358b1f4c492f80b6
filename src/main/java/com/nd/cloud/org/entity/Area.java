/*
 * Plain bean for one region row: two int ids, a level, a short name and a full merged name,
 * reached only through getters and setters.
 */
package com.nd.cloud.org.entity;

import java.io.Serializable;

/**
 * A region (province, city, district) with its full name.
 */
public class Area implements Serializable {

    private int iD;
    private int pID;
    private int lLevel;
    private String sName;
    private String sMergeName;

    public int getID() {
        return iD;
    }

    public void setID(int iD) {
        this.iD = iD;
    }

    public int getPID() {
        return pID;
    }

    public void setPID(int pID) {
        this.pID = pID;
    }

    /**
     * These accessors keep the lowercase prefix letter. Under JavaBeans naming they give
     * properties lLevel, sName and sMergeName, while getID and getPID give ID and PID.
     */
    public int getlLevel() {
        return lLevel;
    }

    public void setlLevel(int lLevel) {
        this.lLevel = lLevel;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsMergeName() {
        return sMergeName;
    }

    public void setsMergeName(String sMergeName) {
        this.sMergeName = sMergeName;
    }
}

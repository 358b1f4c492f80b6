package com.nd.cloud.org.entity;

import java.io.Serializable;

/**
 * An industry a company can belong to; a minor industry names its major one in Fid (0 for a major one).
 */
public class CompanyIndustry implements Serializable {

    private int indId;
    private int fid;
    private String sName;

    public int getIndId() {
        return indId;
    }

    public void setIndId(int indId) {
        this.indId = indId;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getSName() {
        return sName;
    }

    public void setSName(String sName) {
        this.sName = sName;
    }
}

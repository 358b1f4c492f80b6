package com.nd.cloud.org.entity;

import java.io.Serializable;

/**
 * A company size class (number of staff).
 */
public class CompanyScale implements Serializable {

    private int scaId;
    private String sName;

    public int getScaId() {
        return scaId;
    }

    public void setScaId(int scaId) {
        this.scaId = scaId;
    }

    public String getSName() {
        return sName;
    }

    public void setSName(String sName) {
        this.sName = sName;
    }

    /** The name, as lists of choices show it. */
    @Override
    public String toString() {
        return sName;
    }
}

/*
 * Plain data holder for one privilege record: integer IDs for the privilege and its module, a long
 * privilege code, a display name and a creation time. Unlike the other entities in this package it
 * does not implement Serializable. Getters and setters store and return values as given, including
 * the Date object itself.
 */
package com.nd.cloudoffice.contacts.entity;

import java.util.Date;

public class PrivilegeEntity {
    private int priId;
    private int modId;
    private long lpriCode;
    private String spriName;
    private Date dcreateTime;

    public int getPriId() {
        return priId;
    }

    public void setPriId(int priId) {
        this.priId = priId;
    }

    public int getModId() {
        return modId;
    }

    public void setModId(int modId) {
        this.modId = modId;
    }

    public long getLpriCode() {
        return lpriCode;
    }

    public void setLpriCode(long lpriCode) {
        this.lpriCode = lpriCode;
    }

    public String getSpriName() {
        return spriName;
    }

    public void setSpriName(String spriName) {
        this.spriName = spriName;
    }

    public Date getDcreateTime() {
        return dcreateTime;
    }

    public void setDcreateTime(Date dcreateTime) {
        this.dcreateTime = dcreateTime;
    }
}

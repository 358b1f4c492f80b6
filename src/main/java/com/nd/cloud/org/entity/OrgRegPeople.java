/*
 * Carries a newly registered account's data as four plain fields, each with a getter and a setter.
 * Nothing is checked or derived, so each getter returns exactly what was last set.
 */
package com.nd.cloud.org.entity;

/**
 * A newly registered account as saved into the organisation.
 */
public class OrgRegPeople {

    /**
     * Being a primitive long, this reads 0 until it is set, while the three String fields read
     * null.
     */
    private long lUcPeocode;
    private String sPersonName;
    private String sYgMobile;
    private String password;

    public long getLUcPeocode() {
        return lUcPeocode;
    }

    public void setLUcPeocode(long lUcPeocode) {
        this.lUcPeocode = lUcPeocode;
    }

    public String getSPersonName() {
        return sPersonName;
    }

    public void setSPersonName(String sPersonName) {
        this.sPersonName = sPersonName;
    }

    public String getSYgMobile() {
        return sYgMobile;
    }

    public void setSYgMobile(String sYgMobile) {
        this.sYgMobile = sYgMobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

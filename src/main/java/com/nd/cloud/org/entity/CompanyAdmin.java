/*
 * Plain bean linking one administrator record id to a company id, a person id and that person's
 * name.
 */
package com.nd.cloud.org.entity;

import java.io.Serializable;

/**
 * An administrator of a company.
 */
public class CompanyAdmin implements Serializable {

    private int adminId;
    private long comId;
    private long personId;
    private String personName;

    /**
     * adminId is an int, while the company and person ids beside it are long.
     */
    public int getAdminId() {
        return adminId;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    public long getComId() {
        return comId;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
}

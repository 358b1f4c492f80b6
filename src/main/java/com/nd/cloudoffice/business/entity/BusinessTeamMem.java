/*
 * One team member of a business: a person id and a person name, both strings, with plain
 * accessors.
 */
package com.nd.cloudoffice.business.entity;

public class BusinessTeamMem {

    private String personId;
    private String sPersonName;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getsPersonName() {
        return sPersonName;
    }

    public void setsPersonName(String sPersonName) {
        this.sPersonName = sPersonName;
    }
}

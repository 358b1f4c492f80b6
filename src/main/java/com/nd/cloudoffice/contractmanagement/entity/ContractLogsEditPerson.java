package com.nd.cloudoffice.contractmanagement.entity;

/**
 * A person named in a contract log entry (an owner before or after a change).
 */
public class ContractLogsEditPerson {
    private long personId;
    private String personName;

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

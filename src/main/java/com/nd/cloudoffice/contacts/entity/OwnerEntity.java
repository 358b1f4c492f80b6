/*
 * Holds an owner's ID and display name, the same pair that ContactsEntity keeps as lowner and
 * sownerName, with plain getters and setters.
 */
package com.nd.cloudoffice.contacts.entity;

import java.io.Serializable;

public class OwnerEntity implements Serializable {
    /**
     * 联系人归属者ID
     */
    private long lowner;
    /**
     * 联系人归属者名称
     */
    private String sownerName;

    public long getLowner() {
        return lowner;
    }
    public void setLowner(long lowner) {
        this.lowner = lowner;
    }
    public String getSownerName() {
        return sownerName;
    }
    public void setSownerName(String sownerName) {
        this.sownerName = sownerName;
    }
}

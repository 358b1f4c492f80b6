/*
 * Serializable bean carrying one contact method as a numeric type, its display name and the value;
 * being Serializable lets it travel in an Intent or Bundle.
 */
package com.nd.cloudoffice.crm.entity.request;

import java.io.Serializable;

/**
 * One way to reach a contact: its kind (type and typeName, e.g. mobile, email) and value.
 */
public class PerContactParams implements Serializable {
    /**
     * A long, so an unset id reads as 0.
     */
    private long contactId;
    private long type;
    private String typeName;
    private String value;

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

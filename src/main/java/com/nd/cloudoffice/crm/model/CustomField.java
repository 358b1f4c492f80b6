package com.nd.cloudoffice.crm.model;

import java.io.Serializable;

/**
 * A field of the contact's own naming; label and value stay null without arguments.
 */
public class CustomField implements Serializable {
    public String label;
    public String value;

    public CustomField() {
    }

    public CustomField(String label, String value) {
        this.label = label;
        this.value = value;
    }
}

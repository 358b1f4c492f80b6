package com.nd.sdp.android.abi.data.model;

import java.io.Serializable;

/**
 * A field of a contact outside the standard kinds: its name, a label and the value.
 */
public class CustomField implements Serializable {

    public String name;
    public String label;
    public String value;

    public CustomField() {
    }

    public CustomField(String name, String label, String value) {
        this.name = name;
        this.label = label;
        this.value = value;
    }
}

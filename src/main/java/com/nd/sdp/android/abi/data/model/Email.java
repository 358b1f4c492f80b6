package com.nd.sdp.android.abi.data.model;

import java.io.Serializable;

/**
 * An e-mail address of a contact and its type label.
 */
public class Email implements Serializable {

    public String label;
    public String address;

    public Email() {
    }

    public Email(String label, String address) {
        this.label = label;
        this.address = address;
    }
}

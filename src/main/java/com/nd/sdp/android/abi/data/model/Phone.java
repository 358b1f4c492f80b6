package com.nd.sdp.android.abi.data.model;

import java.io.Serializable;

/**
 * A phone number of a contact and its type label.
 */
public class Phone implements Serializable {

    public String label;
    public String number;

    public Phone() {
    }

    public Phone(String label, String number) {
        this.label = label;
        this.number = number;
    }
}

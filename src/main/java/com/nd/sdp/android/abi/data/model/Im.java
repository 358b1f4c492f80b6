package com.nd.sdp.android.abi.data.model;

import java.io.Serializable;

/**
 * An instant-messaging account of a contact and its protocol label.
 */
public class Im implements Serializable {

    public String label;
    public String account;

    public Im() {
    }

    public Im(String label, String account) {
        this.label = label;
        this.account = account;
    }
}

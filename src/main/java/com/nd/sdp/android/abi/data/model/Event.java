package com.nd.sdp.android.abi.data.model;

import java.io.Serializable;

/**
 * A date of a contact (birthday, anniversary...) and its type label.
 */
public class Event implements Serializable {

    public String label;
    public String date;

    public Event() {
    }

    public Event(String label, String date) {
        this.label = label;
        this.date = date;
    }
}

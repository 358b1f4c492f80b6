package com.nd.sdp.android.abi.data.model;

import java.io.Serializable;

/**
 * The note of a contact.
 */
public class Note implements Serializable {

    public String note;
}

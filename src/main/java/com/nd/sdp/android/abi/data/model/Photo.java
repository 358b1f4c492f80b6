package com.nd.sdp.android.abi.data.model;

import java.io.Serializable;

/**
 * The photo and thumbnail addresses of a contact.
 */
public class Photo implements Serializable {

    public String photoUri;
    public String thumbnailUri;
}

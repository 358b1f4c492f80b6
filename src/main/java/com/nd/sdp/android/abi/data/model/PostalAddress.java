package com.nd.sdp.android.abi.data.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A postal address of a contact.
 */
public class PostalAddress implements Serializable {

    public String type;
    public String formattedAddress;
    public String country;
    public String region;
    public String city;
    public String street;
    public String postcode;

    /** True when no part of the address is set; the type label alone does not count. */
    public boolean isEmpty() {
        return TextUtils.isEmpty(formattedAddress) && TextUtils.isEmpty(country) && TextUtils.isEmpty(region)
                && TextUtils.isEmpty(city) && TextUtils.isEmpty(street) && TextUtils.isEmpty(postcode);
    }
}

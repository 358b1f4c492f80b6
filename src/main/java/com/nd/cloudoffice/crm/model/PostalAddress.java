/*
 * Holds one postal address as a formatted string, separate country-to-postcode parts and a type
 * label, and reports whether all seven are blank.
 */
package com.nd.cloudoffice.crm.model;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class PostalAddress implements Serializable {

    public String type;
    public String formattedAddress;
    public String country;
    public String region;
    public String city;
    public String street;
    public String postcode;

    public PostalAddress() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Tests each of the seven fields, so a single non-empty field makes this false.
     */
    public boolean isEmpty() {

        // TextUtils.isEmpty treats null and the empty string alike, but a field holding only
        // spaces counts as non-empty.
        return TextUtils.isEmpty(type) && TextUtils.isEmpty(formattedAddress) && TextUtils.isEmpty(country)
                && TextUtils.isEmpty(region) && TextUtils.isEmpty(city) && TextUtils.isEmpty(street)
                && TextUtils.isEmpty(postcode);
    }
}

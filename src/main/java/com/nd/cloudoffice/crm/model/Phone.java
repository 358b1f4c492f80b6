/*
 * Holds one phone entry as a type label plus a number kept as a string, so formatting and leading
 * zeros pass through unchanged.
 */
package com.nd.cloudoffice.crm.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Phone implements Serializable {

    public String type;
    public String number;

    public Phone() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Phone(String type, String number) {
        this.type = type;
        this.number = number;
    }


}

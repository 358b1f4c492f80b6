/*
 * Holds one email entry as a type label plus address; the no-argument constructor leaves both
 * fields null.
 */
package com.nd.cloudoffice.crm.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Email implements Serializable {

    public String type;
    public String address;

    public Email() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Email(String type, String address) {
        this.type = type;
        this.address = address;
    }
}

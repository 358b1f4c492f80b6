/*
 * Holds one instant-messaging entry as a type label plus name; the no-argument constructor leaves
 * both null.
 */
package com.nd.cloudoffice.crm.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Im implements Serializable {

    public String type;
    public String name;

    public Im() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Im(String type, String name) {
        this.type = type;
        this.name = name;
    }


}

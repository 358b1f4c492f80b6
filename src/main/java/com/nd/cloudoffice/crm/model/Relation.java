/*
 * Holds one related-person entry as a type label plus name; the no-argument constructor leaves
 * both null.
 */
package com.nd.cloudoffice.crm.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Relation implements Serializable {

    public String type;
    public String name;

    public Relation() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Relation(String type, String name) {
        this.type = type;
        this.name = name;
    }
}

/*
 * Wraps a single free-text note in a public field, null until assigned.
 */
package com.nd.cloudoffice.crm.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Note implements Serializable {
    public String note;

    public Note() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

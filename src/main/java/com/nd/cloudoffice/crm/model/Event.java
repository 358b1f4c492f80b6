/*
 * Holds one dated entry as a type label plus a date kept as an unparsed string; the no-argument
 * constructor leaves both null.
 */
package com.nd.cloudoffice.crm.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Event implements Serializable {

    public String type;
    public String date;

    public Event() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Event(String type, String date) {
        this.type = type;
        this.date = date;
    }


}

/*
 * Holds one web address as a type label plus URL string; the no-argument constructor leaves both
 * null.
 */
package com.nd.cloudoffice.crm.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Website implements Serializable {

    public String type;
    public String url;

    public Website() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Website(String type, String url) {
        this.type = type;
        this.url = url;
    }


}

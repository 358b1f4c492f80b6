/*
 * Holds job title, department and company as public strings, each null until a caller assigns it.
 */
package com.nd.cloudoffice.crm.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Organization implements Serializable {

    public String title;
    public String department;
    public String company;

    public Organization() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}

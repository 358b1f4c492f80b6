/*
 * Holds two URI strings for a contact picture, a thumbnail and a full photo, both null until set.
 */
package com.nd.cloudoffice.crm.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Photo implements Serializable {
    public String thumbnailUri;
    public String photoUri;

    public Photo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

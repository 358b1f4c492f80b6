/*
 * Mutable request holder pairing a long document id with an integer type, built empty and filled
 * through setters.
 */
package com.nd.cloudoffice.enterprise.file.entity;

import com.nd.sdp.imapp.fix.Hack;

public class DocLoadPost {
    private int type;
    private long docId;

    public DocLoadPost() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getDocId() {
        return docId;
    }

    public int getType() {
        return type;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Plain holder for a tag: an int id, a name string and an int type, with getters and setters and
 * no checks or derived values. Each field keeps its default, 0 or null, until its setter is
 * called.
 */
package com.nd.cloudoffice.business.entity;

import com.nd.sdp.imapp.fix.Hack;

public class BusTag {
    private int dimId;
    private String sdimName;
    private int ltype;

    public BusTag() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getDimId() {
        return dimId;
    }

    public void setDimId(int dimId) {
        this.dimId = dimId;
    }

    public String getSdimName() {
        return sdimName;
    }

    public void setSdimName(String sdimName) {
        this.sdimName = sdimName;
    }

    public int getLtype() {
        return ltype;
    }

    public void setLtype(int ltype) {
        this.ltype = ltype;
    }
}

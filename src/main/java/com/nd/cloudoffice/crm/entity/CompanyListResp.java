/*
 * Pairs a list of CompanyInfoDetail entries with an int ttl that is set on its own, so nothing
 * here keeps ttl equal to items.size().
 */
package com.nd.cloudoffice.crm.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class CompanyListResp {

    /**
     * Reads 0 until setTtl is called, even when items is non-empty.
     */
    private int ttl;
    private List<CompanyInfoDetail> items;

    public CompanyListResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<CompanyInfoDetail> getItems() {
        return items;
    }

    public int getTtl() {
        return ttl;
    }

    public void setItems(List<CompanyInfoDetail> items) {
        this.items = items;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

}

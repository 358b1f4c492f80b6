/*
 * Holds one stag entry of a report, namely customerCount, scolor, stag and stagId, as plain fields
 * with getters and setters and no checks.
 */
package com.nd.cloudoffice.crm.entity;

import com.nd.sdp.imapp.fix.Hack;

public class ReportTag {
    private  int customerCount;
    private  String scolor;
    private String stag;
    /**
     * A primitive long, so it reads 0 when never set and cannot be null. An unset id and an id of
     * 0 look the same.
     */
    private long stagId;

    public ReportTag() {
        // Never executed; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public String getScolor() {
        return scolor;
    }

    public String getStag() {
        return stag;
    }

    public long getStagId() {
        return stagId;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }

    public void setScolor(String scolor) {
        this.scolor = scolor;
    }

    public void setStag(String stag) {
        this.stag = stag;
    }

    public void setStagId(long stagId) {
        this.stagId = stagId;
    }
}

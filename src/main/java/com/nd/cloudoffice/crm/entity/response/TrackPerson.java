/*
 * Describes one tracking person for a customer, with every field kept as a String, ids and add
 * time included, and mapped by fastjson through the annotated accessors. JoinPerson stores the
 * same kinds of values as longs and a Date, so converting between the two needs parsing, not a
 * field-by-field copy.
 */
package com.nd.cloudoffice.crm.entity.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class TrackPerson {
    private String pesonId;
    private String trackId;
    /**
     * dAddTime is raw text and is not parsed into a date.
     */
    private String dAddTime;
    private String sPesonName;

    public TrackPerson() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "pesonId")
    public String getPesonId() {
        return pesonId;
    }

    @JSONField(name = "trackId")
    public String getTrackId() {
        return trackId;
    }

    @JSONField(name = "dAddTime")
    public String getdAddTime() {
        return dAddTime;
    }

    @JSONField(name = "sPesonName")
    public String getsPesonName() {
        return sPesonName;
    }

    @JSONField(name = "pesonId")
    public void setPesonId(String pesonId) {
        this.pesonId = pesonId;
    }

    @JSONField(name = "trackId")
    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    @JSONField(name = "dAddTime")
    public void setdAddTime(String dAddTime) {
        this.dAddTime = dAddTime;
    }

    @JSONField(name = "sPesonName")
    public void setsPesonName(String sPesonName) {
        this.sPesonName = sPesonName;
    }
}

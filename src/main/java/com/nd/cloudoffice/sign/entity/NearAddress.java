/*
 * Holds one sign-in place that fastjson parses from the server's answer, under the keys named in
 * @JSONField. Being Serializable, it can be put in an Intent or Bundle.
 */
package com.nd.cloudoffice.sign.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A company sign-in place near the current position, as MGetNearAddress lists it: its id, short
 * address and coordinates.
 */
public class NearAddress implements Serializable {
    /**
     * A primitive long, so a missing AddId key leaves 0; SignPlaceListAcvitity sends it as text to
     * delete the place.
     */
    private long AddId;
    private String SSimpleAd;
    /**
     * Boxed, so missing coordinates stay null instead of becoming 0.
     */
    private Double Lat;
    private Double Lng;

    @JSONField(name = "AddId")
    public long getAddId() {
        return AddId;
    }

    @JSONField(name = "AddId")
    public void setAddId(long addId) {
        AddId = addId;
    }

    @JSONField(name = "SSimpleAd")
    public String getSSimpleAd() {
        return SSimpleAd;
    }

    @JSONField(name = "SSimpleAd")
    public void setSSimpleAd(String sSimpleAd) {
        SSimpleAd = sSimpleAd;
    }

    @JSONField(name = "Lat")
    public Double getLat() {
        return Lat;
    }

    @JSONField(name = "Lat")
    public void setLat(Double lat) {
        Lat = lat;
    }

    @JSONField(name = "Lng")
    public Double getLng() {
        return Lng;
    }

    @JSONField(name = "Lng")
    public void setLng(Double lng) {
        Lng = lng;
    }
}

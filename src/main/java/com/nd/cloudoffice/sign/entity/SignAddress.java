/*
 * Holds a place to be saved: its short address text and its coordinates, written under the
 * server's key names by the @JSONField annotation on each accessor. Unlike NearAddress it carries
 * no id.
 */
package com.nd.cloudoffice.sign.entity;

import com.alibaba.fastjson.annotation.JSONField;

/** A company sign-in place saved with MSaveSignAddress: its short address and coordinates. */
public class SignAddress {
    private String SSimpleAd;
    /**
     * Boxed Doubles, so an unset coordinate stays null rather than 0.
     */
    private Double Lat;
    private Double Lng;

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

/*
 * Carries a customer between the server's JSON and the sign-in screens. Each getter and setter
 * pair is bound by @JSONField to the server's capitalised key, so renaming a Java member leaves
 * the JSON unchanged. Being Serializable lets it be put in an Intent or Bundle.
 */
package com.nd.cloudoffice.sign.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A customer visited at a sign-in: its id and name (MGetCustNearBy lists them, MSaveCustomer adds
 * one at the place).
 */
public class Customer implements Serializable {
    private String Id;
    private String SCustName;
    /**
     * Lat and Lng are boxed Doubles, so a record sent without coordinates keeps null rather than
     * 0.
     */
    private Double Lat;
    private Double Lng;
    /**
     * The customer's address text, read and written under the key SAddress.
     */
    private String SAddress;

    @JSONField(name = "Id")
    public String getId() {
        return Id;
    }

    @JSONField(name = "Id")
    public void setId(String id) {
        Id = id;
    }

    @JSONField(name = "SCustName")
    public String getSCustName() {
        return SCustName;
    }

    @JSONField(name = "SCustName")
    public void setSCustName(String sCustName) {
        SCustName = sCustName;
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

    @JSONField(name = "SAddress")
    public String getSAddress() {
        return SAddress;
    }

    @JSONField(name = "SAddress")
    public void setSAddress(String sAddress) {
        SAddress = sAddress;
    }
}

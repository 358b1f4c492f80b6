/*
 * A copied Location plus address texts that start empty and a location type that starts at 0, each
 * changed only by its setter.
 */
package com.amap.api.location;

import android.location.Location;

/** Stand-in for the AMap location SDK: a located position with its address. */
public class AMapLocation extends Location {
    private String address = "";
    private String country = "";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private int locationType;

    public AMapLocation(Location location) {
        super(location);
    }

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public int getLocationType() { return locationType; }
    public void setLocationType(int locationType) { this.locationType = locationType; }
}

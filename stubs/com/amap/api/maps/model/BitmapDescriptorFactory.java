package com.amap.api.maps.model;

/** Stand-in for the AMap maps SDK: marker pictures from drawable resources. */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}

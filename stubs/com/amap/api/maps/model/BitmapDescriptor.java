package com.amap.api.maps.model;

/** Stand-in for the AMap maps SDK: the picture of a marker, by drawable resource. */
public class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}

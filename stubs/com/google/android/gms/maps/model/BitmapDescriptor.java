package com.google.android.gms.maps.model;

/** Stand-in for Google Maps (not served): a marker's picture, by resource. */
public final class BitmapDescriptor {

    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}

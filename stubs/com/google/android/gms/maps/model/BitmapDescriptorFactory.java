package com.google.android.gms.maps.model;

/** Stand-in for Google Maps (not served): makes marker pictures. */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}

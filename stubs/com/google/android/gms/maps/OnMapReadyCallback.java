package com.google.android.gms.maps;

/** Stand-in for Google Maps (not served): told when the map is ready. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}

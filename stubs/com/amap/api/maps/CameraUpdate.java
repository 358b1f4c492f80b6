package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** Stand-in for the AMap maps SDK: a move of the camera (a new centre, a new zoom, or both). */
public class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

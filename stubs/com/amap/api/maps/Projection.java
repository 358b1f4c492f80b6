package com.amap.api.maps;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the AMap maps SDK: screen points to places, the screen's centre being the camera's
 * target and a pixel spanning 360 / (256 x 2^zoom) degrees.
 */
public class Projection {
    private final CameraPosition camera;

    Projection(CameraPosition camera) {
        this.camera = camera;
    }

    public LatLng fromScreenLocation(Point point) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        double degreesPerPixel = 360.0 / (256 * Math.pow(2, camera.zoom));
        double lng = camera.target.longitude + (point.x - dm.widthPixels / 2.0) * degreesPerPixel;
        double lat = camera.target.latitude - (point.y - dm.heightPixels / 2.0) * degreesPerPixel;
        return new LatLng(Math.max(-90, Math.min(90, lat)), lng);
    }
}

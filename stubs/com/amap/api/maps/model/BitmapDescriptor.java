package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** Stand-in for the AMap maps SDK: the picture of a marker, a drawable resource or a bitmap. */
public class BitmapDescriptor {
    private final int resId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resId) {
        this.resId = resId;
        this.bitmap = null;
    }

    BitmapDescriptor(Bitmap bitmap) {
        this.resId = 0;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResId() {
        return resId;
    }
}

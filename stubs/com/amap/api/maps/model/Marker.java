package com.amap.api.maps.model;

/** Stand-in for the AMap maps SDK: a marker on the map. */
public class Marker {
    private LatLng position;
    private final BitmapDescriptor icon;
    private String title;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}

/*
 * Keeps a marker's position, title, icon and attached object; remove() and showInfoWindow() only
 * set flags that the map and callers read back.
 */
package com.amap.api.maps.model;

/** Stand-in for the AMap maps SDK: a marker on the map. */
public class Marker {
    private LatLng position;
    private final BitmapDescriptor icon;
    private String title;
    private Object object;
    private boolean removed;
    private boolean infoWindowShown;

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

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** Takes the marker off its map. */
    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}

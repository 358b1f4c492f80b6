package com.google.android.gms.maps;

/** Stand-in for Google Maps (not served): the map's controls and gestures, on or off. */
public final class UiSettings {

    private boolean zoomControls;
    private boolean myLocationButton;
    private boolean scrollGestures = true;
    private boolean zoomGestures = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }
}

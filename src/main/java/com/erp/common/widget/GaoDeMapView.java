package com.erp.common.widget;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A map with markers, the device's own position and address look-ups. The position comes from
 * the device's last known fix; addresses and place searches from the device's geocoder.
 */
public class GaoDeMapView extends FrameLayout {

    public interface OnMyLocationGetListener {
        void onMyLocationGet(AMapLocation location, String desc);
    }

    public interface OnSearchResultGetListener {
        void onResultGet(List<PoiItem> list, String errorMsg, boolean result);
    }

    public interface OnLatLngAddressesGetListener {
        void getAddresses(RegeocodeAddress address, String errorMsg, boolean result);
    }

    private final AMap mMap = new AMap();
    private int mDefaultZoom = 15;
    private OnMyLocationGetListener mMyLocationGetListener;

    public GaoDeMapView(Context context) {
        super(context);
    }

    public GaoDeMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        deactivate();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public AMap getMap() {
        return mMap;
    }

    /** Stops telling the own position. */
    public void deactivate() {
        mMyLocationGetListener = null;
    }

    public void clearMarkers() {
        mMap.clear();
    }

    public void zoomTo(int zoom) {
        mMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    public void setDefaultZoomLever(int zoom) {
        mDefaultZoom = zoom;
    }

    /** The map draws no scale bar or own-position dot, so there is nothing to switch. */
    public void setScaleShow(boolean show) {
    }

    public void setMyLocationShowAndEnable(boolean show) {
    }

    public void setMyLocationGetListener(OnMyLocationGetListener listener) {
        mMyLocationGetListener = listener;
    }

    public void setMyInfoWindowAdapter(AMap.InfoWindowAdapter adapter) {
        mMap.setInfoWindowAdapter(adapter);
    }

    public void setOnMyMapClickListener(AMap.OnMapClickListener listener) {
        mMap.setOnMapClickListener(listener);
    }

    public Marker addMarker(LatLng latLng, int iconRes, String title) {
        return mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(iconRes))
                .title(title));
    }

    public void locationToPositionCenter(LatLng latLng) {
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    public void locationToPosition(LatLng latLng, boolean animate, long duration) {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, mDefaultZoom));
    }

    /**
     * Tells the listener the device's position with its address (the coordinates when the
     * geocoder knows none), and centres the map there when asked. Without a fix nothing is told.
     * As on a device the answer comes later, on the main thread, to the listener set by then.
     */
    public void locationMyPos(final Context context, final boolean moveTo) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tellMyPos(context, moveTo);
            }
        });
    }

    private void tellMyPos(Context context, boolean moveTo) {
        Location fix = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (fix == null && lm != null) {
                    fix = lm.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null || mMyLocationGetListener == null) {
            return;
        }
        AMapLocation location = new AMapLocation(fix);
        Address a = first(address(context, fix.getLatitude(), fix.getLongitude()));
        location.setAddress(a != null && a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0)
                : String.format(Locale.US, "%.6f,%.6f", fix.getLatitude(), fix.getLongitude()));
        if (a != null) {
            location.setCountry(a.getCountryName());
            location.setProvince(a.getAdminArea());
            location.setCity(a.getLocality());
            location.setDistrict(a.getSubLocality());
        }
        if (moveTo) {
            locationToPosition(new LatLng(fix.getLatitude(), fix.getLongitude()), false, 0);
        }
        mMyLocationGetListener.onMyLocationGet(location, location.getCity());
    }

    /** The address of the point within the radius (metres), from the geocoder. */
    public void changeLatToAddress(Context context, LatLng latLng, int radius, OnLatLngAddressesGetListener listener) {
        Address a = first(address(context, latLng.latitude, latLng.longitude));
        if (a == null) {
            listener.getAddresses(null, "no address", false);
            return;
        }
        RegeocodeAddress r = new RegeocodeAddress();
        r.setFormatAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "");
        r.setProvince(a.getAdminArea());
        r.setCity(a.getLocality());
        r.setDistrict(a.getSubLocality());
        r.getPois().add(poi(a));
        listener.getAddresses(r, "", true);
    }

    /**
     * The places of the city whose name or address matches the key, from the geocoder; with a
     * centre and a radius (metres) only those within it.
     */
    public void search(Context context, String key, String city, OnSearchResultGetListener listener,
            LatLonPoint center, int radius) {
        List<PoiItem> found = new ArrayList<PoiItem>();
        try {
            Geocoder geocoder = new Geocoder(context);
            for (Address a : geocoder.getFromLocationName(city == null ? key : city + key, 20)) {
                float[] distance = new float[1];
                if (center != null && radius > 0) {
                    Location.distanceBetween(center.getLatitude(), center.getLongitude(), a.getLatitude(),
                            a.getLongitude(), distance);
                }
                if (distance[0] <= radius || radius <= 0) {
                    found.add(poi(a));
                }
            }
        } catch (IOException | RuntimeException e) {
            listener.onResultGet(found, String.valueOf(e.getMessage()), false);
            return;
        }
        listener.onResultGet(found, "", !found.isEmpty());
    }

    private static PoiItem poi(Address a) {
        String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
        PoiItem item = new PoiItem(line, new LatLonPoint(a.getLatitude(), a.getLongitude()),
                a.getFeatureName() != null ? a.getFeatureName() : line, line);
        item.setAdCode(a.getPostalCode());
        return item;
    }

    private static List<Address> address(Context context, double lat, double lng) {
        try {
            return new Geocoder(context).getFromLocation(lat, lng, 1);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static Address first(List<Address> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}

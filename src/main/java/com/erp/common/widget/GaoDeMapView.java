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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

/**
 * A map with markers, the device's own position and address look-ups. The position comes from
 * the device's last known fix and its address from the device's geocoder; place searches and the
 * addresses of map points from the places that the app ships (see places).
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
    private static List<JSONObject> sPlaces;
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

    /**
     * The address of the point: the nearest of the places (see places), with those within the
     * radius (metres) as its points of interest, the nearest first.
     */
    public void changeLatToAddress(Context context, LatLng latLng, int radius, OnLatLngAddressesGetListener listener) {
        JSONObject nearest = null;
        float best = Float.MAX_VALUE;
        RegeocodeAddress r = new RegeocodeAddress();
        for (JSONObject place : places(context)) {
            float d = distance(latLng.latitude, latLng.longitude, place);
            // of places at one spot (a province and its capital) the city is the address
            if (d < best || d == best && place.getIntValue("LevelType") > nearest.getIntValue("LevelType")) {
                best = d;
                nearest = place;
            }
            if (d <= radius) {
                r.getPois().add(place == nearest ? 0 : r.getPois().size(), poi(place));
            }
        }
        if (nearest == null) {
            listener.getAddresses(null, "no address", false);
            return;
        }
        String[] names = nearest.getString("MergerName").split(",");
        r.setFormatAddress(poi(nearest).getSnippet());
        r.setProvince(names.length > 1 ? names[1] : "");
        r.setCity(names.length > 2 ? names[2] : "");
        r.setDistrict(names.length > 3 ? names[3] : "");
        listener.getAddresses(r, "", true);
    }

    /**
     * The places that the city and key name or whose name holds the key, of the most specific
     * level found (a city rather than its province); with a centre and a radius (metres) only
     * those within it.
     */
    public void search(Context context, String key, String city, OnSearchResultGetListener listener,
            LatLonPoint center, int radius) {
        String text = city == null ? key : city + key;
        List<PoiItem> found = new ArrayList<PoiItem>();
        int level = 0;
        for (JSONObject place : places(context)) {
            String name = place.getString("Name");
            boolean named = text.contains(name) || text.contains(place.getString("ShortName")) || name.contains(key);
            if (!named || place.getIntValue("LevelType") < level
                    || center != null && radius > 0 && distance(center.getLatitude(), center.getLongitude(), place) > radius) {
                continue;
            }
            if (place.getIntValue("LevelType") > level) {
                level = place.getIntValue("LevelType");
                found.clear();
            }
            found.add(poi(place));
        }
        listener.onResultGet(found, found.isEmpty() ? "没有找到相关地点" : "", !found.isEmpty());
    }

    /**
     * The places that answer searches and address look-ups here (the device's geocoder answers
     * nothing on this host): the provinces and cities of the app's ChinaDistrictCoordinate.json.
     */
    private static synchronized List<JSONObject> places(Context context) {
        if (sPlaces == null) {
            try {
                InputStream in = context.getAssets().open("ChinaDistrictCoordinate.json");
                sPlaces = JSON.parseArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), JSONObject.class);
                in.close();
            } catch (IOException e) {
                return new ArrayList<JSONObject>();
            }
        }
        return sPlaces;
    }

    private static float distance(double lat, double lng, JSONObject place) {
        float[] d = new float[1];
        Location.distanceBetween(lat, lng, place.getDoubleValue("Lat"), place.getDoubleValue("lng"), d);
        return d[0];
    }

    private static PoiItem poi(JSONObject place) {
        PoiItem item = new PoiItem(place.getString("ID"), new LatLonPoint(place.getDoubleValue("Lat"), place.getDoubleValue("lng")),
                place.getString("Name"), place.getString("MergerName").replaceFirst("^中国,", "").replace(",", ""));
        item.setAdCode(place.getString("ID"));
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

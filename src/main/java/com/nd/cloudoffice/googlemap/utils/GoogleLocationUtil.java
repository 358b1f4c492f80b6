/*
 * Keeps the device's latest location for the map screens. The constructor seeds it from the best
 * enabled provider's last known fix. After that, the GoogleMap's my-location callback keeps it
 * current. getInstance builds one shared instance, so only the map passed on that first call gets
 * this object as its listener. getLocation reads the stored fix, and onMyLocationChange overwrites
 * it and forwards each non-null fix to the single registered MyLocationListener.
 */
package com.nd.cloudoffice.googlemap.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Google定位工具类
 */
public class GoogleLocationUtil implements GoogleMap.OnMyLocationChangeListener {
    public interface MyLocationListener{
        void onSuccess(Location location);
    }
    private MyLocationListener locationListener;
    private static GoogleLocationUtil mInstance;
    private Location mLastLocation;
    private static final String TAG = GoogleLocationUtil.class.getSimpleName();

    public GoogleLocationUtil(Context context, GoogleMap mGoogleMap) {
        LocationManager  locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Passing true limits the choice to enabled providers, so provider is null when none is
        // enabled and seeding is skipped.
        String provider = locationManager.getBestProvider(new Criteria(), true);

        Location location;
        if(provider != null){
            location = locationManager.getLastKnownLocation(provider);
        }else{
            location = null;
        }
        if (location != null) {
            mLastLocation = location;
        }

        if (mGoogleMap != null) {
            mGoogleMap.setOnMyLocationChangeListener(this);
        }

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static GoogleLocationUtil getInstance(Context context, GoogleMap mGoogleMap) {
        if (mInstance == null) {
            synchronized (GoogleLocationUtil.class) {
                if (mInstance == null) {
                    mInstance = new GoogleLocationUtil(context.getApplicationContext(), mGoogleMap);
                }

            }
        }

        return mInstance;
    }

    /**
     * 获取上次定位位置
     */
    public Location getLocation() {
        // With nothing recorded yet, a fixed fallback point is stored and returned until a real
        // update replaces it.
        if (mLastLocation == null) {
            mLastLocation = new Location("");
            mLastLocation.setLatitude(26.091067);
            mLastLocation.setLongitude(119.312940);
        }
        return mLastLocation;
    }

    @Override
    public void onMyLocationChange(Location location) {
        // A null update is stored too, so the next getLocation call falls back to the fixed point.
        mLastLocation = location;
        if(locationListener!=null){
            if(mLastLocation!=null){
                this.locationListener.onSuccess(mLastLocation);
            }
        }
    }

    public void setLocationListener(MyLocationListener locationListener){
        this.locationListener = locationListener;
    }

}

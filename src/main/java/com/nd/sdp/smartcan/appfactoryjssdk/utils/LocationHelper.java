package com.nd.sdp.smartcan.appfactoryjssdk.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Gets one position fix from the GPS, or from the network when the GPS is off. When no fix comes
 * within the time limit, the last known position (possibly none) is given instead.
 */
public class LocationHelper {

    private static final long TIMEOUT_MS = 20000;

    /** Receives the position, or null when there is none. */
    public abstract static class LocationResult {
        public abstract void gotLocation(Location location);
    }

    /** False when no location provider is on (or the app may not use it); else the result follows. */
    public boolean getLocation(Context context, final LocationResult result) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        final String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            return false;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        final LocationListener listener = new LocationListener() {
            private boolean done;

            @Override
            public void onLocationChanged(Location location) {
                if (!done) {
                    done = true;
                    manager.removeUpdates(this);
                    handler.removeCallbacksAndMessages(null);
                    result.gotLocation(location);
                }
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        try {
            manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Location last = null;
                try {
                    last = manager.getLastKnownLocation(provider);
                } catch (SecurityException ignored) {
                    // no permission: no last position either
                }
                listener.onLocationChanged(last);
            }
        }, TIMEOUT_MS);
        return true;
    }
}

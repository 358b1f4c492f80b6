/*
 * Callbacks given before onCreateView wait and run once the map is made; later ones run at once.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Stand-in for Google Maps (not served): the map's fragment; the map is ready once its view is made. */
public class MapFragment extends Fragment {

    private GoogleMap mMap;
    private final java.util.List<OnMapReadyCallback> mWaiting = new java.util.ArrayList<OnMapReadyCallback>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        mMap = new GoogleMap(view);
        for (OnMapReadyCallback c : mWaiting) {
            c.onMapReady(mMap);
        }
        mWaiting.clear();
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMap != null) {
            callback.onMapReady(mMap);
        } else {
            mWaiting.add(callback);
        }
    }
}

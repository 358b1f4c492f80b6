/*
 * Shows one stored location with a marker and a fixed info window holding the customer name and
 * address from intent extras. initComponents centres and zooms the map on the latitude and
 * longitude extras, adds the marker, inflates the window once and opens it at once. The activity
 * lifecycle calls are passed on to the map view, as in AddressMarkActivity.
 */
package com.nd.cloudoffice.crm.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.erp.common.widget.GaoDeMapView;

/**
 * 有打点之地址显示界面
 */
public class AddressShowActivity extends Activity {

    private GaoDeMapView mGaoDeMapView;
    private View window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_address_show);
        findViews();
        mGaoDeMapView.onCreate(savedInstanceState);
        initComponents();
    }

    private void initComponents() {
        Intent intent = getIntent();
        // Read as doubles with 0 as default, so missing extras centre the map at latitude 0,
        // longitude 0.
        double latitude = intent.getDoubleExtra("latitude", 0);
        double longitude = intent.getDoubleExtra("longitude", 0);
        String name = intent.getStringExtra("cusName");
        String address = intent.getStringExtra("address");
        LatLng latLng = new LatLng(latitude, longitude);
        mGaoDeMapView.locationToPositionCenter(latLng);
        mGaoDeMapView.zoomTo(20);
        Marker marker = mGaoDeMapView.addMarker(latLng, R.drawable.icon_location_bule, "loc");
        // Inflated once with no parent; the adapter below hands back this same view for any
        // marker.
        window = LayoutInflater.from(this).inflate(R.layout.layout_crm_address_show_dialog, null);
        TextView tvName = (TextView) window.findViewById(R.id.tv_Name);
        TextView tvAddress = (TextView) window.findViewById(R.id.tv_Address);
        tvName.setText(name);
        tvAddress.setText(address);
        mGaoDeMapView.setMyInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return window;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Returns null because getInfoWindow always supplies the whole window view.
                return null;
            }
        });
        // Called after the adapter is set, so the window opens with the inflated view.
        marker.showInfoWindow();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void findViews() {
        mGaoDeMapView = (GaoDeMapView) findViewById(R.id.mapView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGaoDeMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGaoDeMapView.onPause();
        mGaoDeMapView.deactivate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGaoDeMapView.onDestroy();
        mGaoDeMapView.deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mGaoDeMapView.onSaveInstanceState(outState);
    }
}

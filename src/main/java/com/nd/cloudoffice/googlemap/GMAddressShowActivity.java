/*
 * Shows one place on a Google map. The MapFragment hands over the map asynchronously, and only
 * then does initComponents read the coordinates, name and address from the launching Intent. It
 * then centres the camera there at zoom level 16 and adds one marker. That marker's info window is
 * opened at once with a custom layout showing the name and address, and the back button finishes
 * the activity.
 */
package com.nd.cloudoffice.googlemap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * @Description:我的内容地址展现界面
 */

public class GMAddressShowActivity extends Activity {
    /**
     * Null until onMapReady runs, which is why initComponents is called only from that callback.
     */
    private GoogleMap googleMap;

    /**
     * 初始化界面
     */
    private void initComponents() {
        //显示缩放控件
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        // The Intent must carry "latitude" and "longitude" as decimal strings, since
        // Double.parseDouble throws on a missing or malformed value.
        Intent intent = getIntent();
        String strLat = intent.getStringExtra("latitude");
        String strLon = intent.getStringExtra("longitude");
        // Final so the anonymous info window adapter below can use them.
        final String name = intent.getStringExtra("cusName");
        final String address = intent.getStringExtra("address");
        double latitude = Double.parseDouble(strLat);
        double longitude = Double.parseDouble(strLon);

        //添加标注
        final LatLng latLng = new LatLng(latitude, longitude);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));// 设置缩放等级

        Marker marker = googleMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.gm_location_bule))//图标
                .title(name)
                .position(latLng));
        //设置标注弹出视图
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker marker) {
                // Never used for this marker: the map only asks for contents when getInfoWindow
                // returns null, and getInfoWindow always returns a full layout.
                return null;
            }

            @Override
            public View getInfoWindow(Marker marker) {
                View infoContent = LayoutInflater.from(GMAddressShowActivity.this).inflate(R.layout.layout_address_show_mark, null);
                TextView nameTexView = (TextView) infoContent.findViewById(R.id.tv_Name);
                TextView addressTextView = (TextView) infoContent.findViewById(R.id.tv_Address);
                nameTexView.setText(name);
                addressTextView.setText(address);
                return infoContent;
            }
        });
        // The adapter is set before this call, so the window opened here already uses the custom
        // layout.
        marker.showInfoWindow();

        //设置返回键事件
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gm_address_show);
        // Obtain the map from the MapFragment.
        com.google.android.gms.maps.MapFragment mapFragment =
                (com.google.android.gms.maps.MapFragment) getFragmentManager().findFragmentById(R.id.googleMap);
        // All map setup waits for this callback because the map is delivered asynchronously.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                initComponents();
            }
        });
    }
}

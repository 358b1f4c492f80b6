/*
 * Shows a map centred on a single marker at coordinates taken from the intent, zoomed to level 17.
 * The activity passes its lifecycle calls (create, resume, pause, save state, destroy) on to the
 * GaoDeMapView, so the map follows the screen's state. Pause and destroy also call deactivate on
 * it. The back icon closes the screen.
 */
package com.nd.cloudoffice.chatrecord.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.erp.common.widget.GaoDeMapView;
import com.nd.cloudoffice.chatrecord.R;

/**
 * 类描述：高德地图
 */
public class GaodeMapActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mBack;
	private TextView mTitleView;
	private GaoDeMapView mGdMV = null;
	private double latitude ,longitude; //经纬度
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gao_de_map);

		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mTitleView.setText(getResources().getString(R.string.chatrecord_map_address_title));
		mBack = (ImageView) findViewById(R.id.title_bar_iv_back);
		mGdMV = (GaoDeMapView) findView(R.id.gd_map);
		// The saved Bundle is passed to the map before any marker or camera call below.
		mGdMV.onCreate(savedInstanceState);
		mGdMV.setDefaultZoomLever(17);
		initIntent();
		initLocation();
		initEven();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mGdMV.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGdMV.onPause();
		mGdMV.deactivate();
	}
	
	private void initIntent(){
		// These fixed coordinates are used when the caller leaves out either extra.
		longitude = getIntent().getDoubleExtra("longitude", 119.314277);
		latitude = getIntent().getDoubleExtra("latitude", 26.092594);
	}

	private void initLocation(){
		// Clearing first leaves only the marker for this location on the map.
		mGdMV.clearMarkers();
		LatLng ll = new LatLng(latitude, longitude);
		mGdMV.addMarker(ll, R.drawable.chatrecord_latlng, "");
		mGdMV.locationToPositionCenter(ll);
		mGdMV.zoomTo(17);
	}
	

	private void initEven(){
		mBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	}

	/**
	 * Empty; the back icon has its own listener set in initEven.
	 */
	@Override
	public void onClick(View v) {

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mGdMV.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mGdMV.onDestroy();
		mGdMV.deactivate();
	}
	

}

/*
 * Test screen that hosts a map view and centers it on one fixed coordinate at startup, and moves
 * it there again whenever the progress bar is tapped. It forwards each Activity lifecycle callback
 * to the map view. It also holds a static helper that turns a string map into JSON-style text.
 */
package com.nd.erp.esop.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.amap.api.maps.model.LatLng;
import com.erp.common.widget.GaoDeMapView;
import com.erp.service.common.GxDownServiceTask;
import com.erp.service.common.GxUpServiceTask;
import com.erp.service.util.UpLoadFileUtil;

import java.util.Map;
import java.util.UUID;

public class TestActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
	
	private ProgressBar mPb;
	private GaoDeMapView mGdMV;
	private String path = Environment.getExternalStorageDirectory().getAbsolutePath();
	private UpLoadFileUtil mUpLoadFileUtil;
	private RadioGroup mGPSModeGroup;
	
	 private GxUpServiceTask gxUpServiceTask;
     private GxDownServiceTask gxDownServiceTask;
 	private UUID session;

	/**
	 * Builds the text by concatenation in the map's iteration order; an empty map returns "".
	 * Example: {a=1, b=2} gives {"a":"1","b":"2"}.
	 */
	public static String hashMapToJson(Map<String,String> map){
        String string = "";
        if(map.size() > 0){
        	String beforeStr = "{";
            for (Map.Entry<String,String> entry : map.entrySet()) {
            	beforeStr += "\""+entry.getKey()+"\":";
            	beforeStr += "\""+entry.getValue()+"\",";
            }
            // Only the comma after the last value is cut; lastIndexOf finds it even if values hold
            // commas, since that comma is always the final one.
            beforeStr = beforeStr.substring(0, beforeStr.lastIndexOf(","));
            beforeStr += "}";
            string = beforeStr;
        }
        return string;
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_esop_test);
		
		mPb = (ProgressBar) findViewById(R.id.pb_process);
		// The listener reads mGdMV, which is assigned a few lines below; a click can only arrive
		// after onCreate returns, so the field is set by then.
		mPb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mGdMV.locationToPosition(new LatLng(39.989614,116.481763), true, 1000);
			}
		});
		
		mGdMV = (GaoDeMapView) findViewById(R.id.gdMV);
		// The map view must receive onCreate with the saved state before mapViewTest moves it.
		mGdMV.onCreate(savedInstanceState);
		
		mapViewTest();
	}
	private void mapViewTest() {
		mGdMV.locationToPositionCenter(new LatLng(39.989614,116.481763));
		mGdMV.locationToPosition(new LatLng(39.989614,116.481763), true, 1000);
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
		// deactivate is called here and again in onDestroy, so it runs on both paths.
		mGdMV.deactivate();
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

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}
	

}

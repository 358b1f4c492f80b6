/*
 * Keeps the device's latest latitude and longitude in one lazily created shared instance. init
 * requests the location permissions, gets the LocationManager from the activity and seeds both
 * fields from the last known "gps" fix. startMonitor then registers this object for
 * network-provider updates, and each update overwrites the same two fields until stopMonitor
 * removes it. Both fields read 0.0 until a fix arrives. startMonitor and stopMonitor need init to
 * have set locationManager first, or the call fails inside its own try and does nothing.
 */
package com.nd.hy.android.error.log.monitor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.nd.sdp.imapp.fix.Hack;

import permissioncheck.OnPermissionResultListener;
import permissioncheck.PermissionUtil;

public class GpsMonitor implements LocationListener {

	public static String[] COMMON_PERMISSION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

	private static GpsMonitor sGpsMonitor;
	private LocationManager locationManager;
	private double latitude = 0.0;
	private double longitude = 0.0;

	private GpsMonitor() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Both callbacks are empty, so the outcome of the permission request changes nothing here.
	 */
	private void checkLocationPermission(Activity activity) {
		PermissionUtil.request(activity, new OnPermissionResultListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onSuccess(Activity activity) {
			}

			@Override
			public void onFailure(Activity activity) {
			}
		}, COMMON_PERMISSION);
	}

	/**
	 * Creates the instance on the first call and returns the same one on later calls.
	 */
	public static GpsMonitor getInstance() {
		if (sGpsMonitor == null) {
			sGpsMonitor = new GpsMonitor();
		}
		return sGpsMonitor;
	}

	public double getLatitude() {
		return latitude;
	}

	/**
	 * For example, latitude 30.5 and longitude 114.3 give "30.5,114.3", and before any fix the
	 * result is "0.0,0.0".
	 */
	public String getLocation() {
		return latitude + "," + longitude;
	}

	public double getLongitude() {
		return longitude;
	}


	/**
	 * 初始化：请求定位权限并读取最近一次的 GPS 位置
	 * 
	 * @param activity
	 */
	public void init(Activity activity) {
		checkLocationPermission(activity);
		// Any failure is swallowed and the previous coordinates are kept, for example a
		// SecurityException when permission is missing.
		try {
			locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
			Location location = locationManager.getLastKnownLocation("gps");
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 获取当前的位置： latitude 维度 longitude 经度
	 * 
	 * */
	@Override
	public void onLocationChanged(Location location) {
		// A null fix is ignored and the previous coordinates stay.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * 通过网络定位（NETWORK_PROVIDER）监听位置变化
	 */
	public void startMonitor() {
		try {
			// Updates come at most every 60 * 1000 ms (60 s) with a 0 m minimum distance, so only
			// time limits them.
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER,
					60 * 1000L, 0.0F, this);
		} catch (Exception e) {
		}
	}

	public void stopMonitor() {
		try {
			locationManager.removeUpdates(this);
		} catch (Exception e) {
		}
	}
}

/*
 * Imports district coordinate data from the bundled ChinaDistrictCoordinate.json asset into the
 * map database when started. Each start command submits the parsing and batch insert to the shared
 * thread pool, and isInit=true is written to the "mapData" preferences only after the import
 * succeeds. On any exception the import is abandoned and ServiceHelper.stopConTagService is
 * called, and binding returns no binder.
 */
package com.nd.cloudoffice.crm.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.selectlist.utils.JSONHelper;
import com.nd.cloudoffice.crm.db.MapDatabaseHelper;
import com.nd.cloudoffice.crm.entity.MapData;
import com.nd.cloudoffice.crm.util.AppJsonFileReader;
import com.nd.cloudoffice.crm.util.ServiceHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class MapDataService extends Service {
	
	public MapDataService() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Nothing guards against repeats: each startService call queues another full import,
		// whatever isInit holds.
		doTask();
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void doTask(){
		NDApp.threadPool.submit(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				try {
					String json = AppJsonFileReader.getJson(MapDataService.this.getApplicationContext(), "ChinaDistrictCoordinate.json");
					List<MapData> listMapData = JSONHelper.getEns(json, MapData.class);
					// The insert runs before the flag is written, so a failure while parsing or
					// inserting leaves isInit unset.
					MapDatabaseHelper.getInstance(MapDataService.this.getApplicationContext()).insertBatch(listMapData);
					SharedPreferences preference = MapDataService.this.getSharedPreferences("mapData", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preference.edit();
					editor.putBoolean("isInit", true);
					// commit writes synchronously, which runs on the pool thread here rather than
					// the main thread.
					editor.commit();
				} catch (Exception e) {
					ServiceHelper.stopConTagService(MapDataService.this.getApplicationContext());
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}

/*
 * Hosts a RecordWidget for recording audio and hands it an upload service obtained by binding
 * UploadFileService. On connecting, the service is also started if it is not running yet. Cancel
 * and finish both end the activity with RESULT_OK. The result carries isCancel when the user
 * cancelled or nothing was recorded, and a finished upload is announced by broadcasting its server
 * and local paths.
 */
package com.nd.erp.esop.view;

import android.Manifest;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.erp.service.view.UmengBaseActivity;
import com.nd.erp.esop.common.EsopConfig;
import com.nd.erp.esop.widget.RecordWidget;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class RecordActivity extends UmengBaseActivity implements View.OnClickListener{

	private final int REQUEST_PREMISS_AUDIO = 1;
	private RecordWidget recordWidget;
	private UploadFileService uploadFileService;
	private ServiceConnection serviceConnection=new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (service != null) {
				uploadFileService = ((UploadFileService.UpFileBinder) service).getService();
				recordWidget.setUploadFileService(uploadFileService);
				// Starting the service as well as binding it keeps it alive after unbindService in
				// onDestroy, so an upload still running at finish can carry on.
				if (!uploadFileService.isStarted()) {
					Intent intent = new Intent(RecordActivity.this, UploadFileService.class);
					startService(intent);
				}
			}
		}
	}; 
	
	private void destroyService() {
		Intent intent = new Intent(this, UploadFileService.class);
		stopService(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_esop_record);
		findViews();
		initComponent();
	}

	@Override
	protected void onStart() {
		// Permission state is reset and requested again on every start, so a grant or revoke made
		// in settings in the meantime is picked up; a refusal shows a toast pointing the user to
		// settings.
		recordWidget.reSetVoicePermission();
		RxPermissions.getInstance(this).request(Manifest.permission.RECORD_AUDIO).subscribe(new Action1<Boolean>() {
			@Override
			public void call(Boolean aBoolean) {
				if (aBoolean) {
					recordWidget.setVoicePermission(true);
				} else {
					recordWidget.setVoicePermission(false);
					Toast.makeText(RecordActivity.this, "您没有授权录音权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
				}
			}
		});
		super.onStart();
	}

	private void findViews() {
		recordWidget = (RecordWidget) findViewById(R.id.record_widget);
	}

	private void initComponent() {
		Intent intent = new Intent(this, UploadFileService.class);
		bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_cancel) {
			recordWidget.setFileName("");
			Intent intent = new Intent();
			intent.putExtra("isCancel", true);
			destroyService();
			setResult(RESULT_OK, intent);
			finish();
		} else if (id == R.id.tv_finish) {
			Intent intent1 = new Intent();
			if (TextUtils.isEmpty(recordWidget.getFileName())) {
				intent1.putExtra("isCancel", true);
				destroyService();
			} else {
				// While the upload runs, the service is not stopped and no broadcast is sent here;
				// setCanSendBroadCast is called on the widget instead.
				if(recordWidget.isUploading()) {
					recordWidget.setCanSendBroadCast();		
				} else {
					destroyService();
					Intent successIntent = new Intent("com.nd.erp.cloudesop.UpFileSuccessAction");
					successIntent.putExtra("fileServerPath", recordWidget.getUploadFilePath());
					String localPath = EsopConfig.path + recordWidget.getFileName();
					successIntent.putExtra("localPath", localPath);
					sendBroadcast(successIntent);
				}
			}
			// Without a file the result says isCancel; with a file the result has no extras.
			setResult(RESULT_OK, intent1);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the bind in initComponent; a started service keeps running until
		// destroyService stops it.
		unbindService(serviceConnection);
		super.onDestroy();
	}
}

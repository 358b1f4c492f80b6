/*
 * Uploads one local file for the current user through GxUpServiceTask and hands the resulting
 * server path to an UpdateListener. execute goes through the shared thread pool only to post back
 * to the activity's UI thread, where the upload task is built and started for the current
 * environment. Start, finish and failure callbacks are only logged and progress is ignored, so the
 * listener hears only of a received path.
 */
package com.nd.cloudoffice.crm.util;

import android.app.Activity;
import android.util.Log;

import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.common.EnvConfig;
import com.erp.service.common.GxUpServiceTask;
import com.nd.sdp.imapp.fix.Hack;

public class FileUploadTask {
	private Activity activity;
	private String filePath;
	private String fileName;
	private UpdateListener mUpdateListener;
	
	public FileUploadTask(Activity activity, String filePath, String fileName, UpdateListener mUpdateListener) {
		this.activity = activity;
		this.filePath = filePath;
		this.fileName = fileName;
		this.mUpdateListener = mUpdateListener;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public void execute(){
		NDApp.threadPool.submit(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				try {
					// The try block covers only posting the runnable; exceptions thrown while
					// building or starting the upload on the UI thread are not caught here.
					activity.runOnUiThread(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void run() {
							// The uid is read when the UI thread runs this, not when execute was
							// called.
							GxUpServiceTask upServiceTask = new GxUpServiceTask(activity, CloudPersonInfoBz.getUcUid(),
									filePath, fileName, true, new GxUpServiceTask.MyIDataProcessListener() {
										{
											if (Boolean.FALSE) {
												System.out.println(Hack.class);
											}
										}

										@Override
										public void onUpFilePathGetted(String filePath, String myKey) {
											// mUpdateListener must be non-null, or this callback
											// throws when the path arrives.
											mUpdateListener.doUpdate(filePath);
											Log.d("onUpFilePathGetted", filePath);
										}

										@Override
										public void onNotifyBeginExecute(String action, String extra, boolean scrollable) {
											Log.d("onNotifyBeginExecute", action);
										}

										@Override
										public void onNotifyPostExecute(String action, String extra, boolean scrollable, Object obj) {
											Log.d("onNotifyBeginExecute", action);
										}

										@Override
										public void onNotifyPostFail(String action, String extra, boolean scrollable, Exception e) {
											// String.valueOf turns a null exception message into
											// "null" for the log.
											Log.d("onNotifyPostFail", String.valueOf(e.getMessage()));
										}

										@Override
										public void onNotifyProgress(String action, String extra, boolean scrollable, long posLoad, long amount) {
										}

									});
							upServiceTask.startUpLoadFile(EnvConfig.getCurEnvType());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public interface UpdateListener{
		void doUpdate(String filePath);
	}
}

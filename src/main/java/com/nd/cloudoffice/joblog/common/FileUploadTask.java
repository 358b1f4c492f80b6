/*
 * Uploads one local picture and records the name the uploader reports for it. execute queues a
 * task on NDApp.threadPool that immediately posts to the JbAddActivity UI thread, where a
 * GxUpServiceTask starts the upload. Its callbacks log or do nothing, except onUpFilePathGetted:
 * that one refreshes the PicAdapter and, if the picture is still listed, stores the names in
 * JbAddActivity.imageUrls and calls saveLocal. hashMapToJson is a separate static helper.
 */
package com.nd.cloudoffice.joblog.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.erp.service.app.NDApp;
import com.erp.service.common.EnvConfig;
import com.erp.service.common.GxUpServiceTask;
import com.nd.cloudoffice.joblog.activity.JbAddActivity;
import com.nd.cloudoffice.joblog.adapter.PicAdapter;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class FileUploadTask {

	/**
	 * Must be a JbAddActivity, because execute casts it without checking. A failed cast is caught
	 * and printed, and no upload starts.
	 */
	private Context mContext;
	private String filePath;
	private String fileName;
	private PicAdapter adapter;
	private int position;
	String path = Environment.getExternalStorageDirectory().getAbsolutePath();

	public FileUploadTask(Context mContext, String filePath, String fileName,
			PicAdapter adapter, int pos) {
		this.mContext = mContext;
		this.filePath = filePath;
		this.fileName = fileName;
		this.adapter = adapter;
		this.position = pos;
	}

	/**
	 * Builds a flat JSON object of string pairs; an empty map yields an empty string rather than
	 * {}. Example: {a=b} first builds {"a":"b", and cutting at the last comma leaves {"a":"b"}.
	 */
	public static String hashMapToJson(Map<String, String> map) {
		String string = "";
		if (map.size() > 0) {
			string = "{";
			for (Iterator<Entry<String, String>> it = map.entrySet().iterator(); it
					.hasNext();) {
				Entry<String, String> e = (Entry<String, String>) it.next();
				string += "\"" + escapeJson(e.getKey()) + "\":";
				string += "\"" + escapeJson(e.getValue()) + "\",";
			}
			string = string.substring(0, string.lastIndexOf(",")) + "}";
		}
		return string;
	}

	/**
	 * Backslashes are doubled first so that the backslashes added before quotes and newlines are
	 * not doubled again. Example: a"b becomes a\"b.
	 */
	private static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
	}

	public void execute() {

		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				try {
					((JbAddActivity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							new GxUpServiceTask(mContext, BaseHelper.ucId,
									filePath, fileName, true,
									new GxUpServiceTask.MyIDataProcessListener() {

										@Override
										public void onNotifyProgress(
												String serviceId,
												String eventToken,
												boolean isconcurrency,
												long current, long total) {
										}

										@Override
										public void onNotifyPostFail(
												String serviceId,
												String eventToken,
												boolean isconcurrency,
												Exception e) {
											// String.valueOf turns a null exception message into
											// the text null before it is logged.
											Log.d("JbUpload", String.valueOf(e.getMessage()));
										}

										@Override
										public void onNotifyPostExecute(
												String serviceId,
												String eventToken,
												boolean isconcurrency,
												Object resultObj) {
											Log.d("JbUpload", serviceId);
										}

										@Override
										public void onNotifyBeginExecute(
												String serviceId,
												String eventToken,
												boolean isconcurrency) {
											Log.d("JbUpload", serviceId);
										}

										@Override
										public void onUpFilePathGetted(
												String fName, String serviceId) {
											// A failure to refresh is ignored so that the names
											// below are still recorded.
											try {
												adapter.notifyDataSetChanged();
											} catch (Exception e1) {
											}
											try {
												// Records the upload only if filePath is still in
												// listData and the list has at most 8 entries. With
												// 9 entries the result is dropped.
												if (!adapter.listData
														.contains(filePath)) {

												} else if (adapter.listData
														.size() > 8) {

												} else {
													JbAddActivity.imageUrls
															.put(fName, new String[]{fileName,fName});
													if (mContext instanceof JbAddActivity) {
														((JbAddActivity) mContext)
																.saveLocal();
													}
												}
											} catch (Exception e2) {
											}

											Log.d("JbUpload", fName);
										}
									}).startUpLoadFile(
									EnvConfig.getCurEnvType());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}

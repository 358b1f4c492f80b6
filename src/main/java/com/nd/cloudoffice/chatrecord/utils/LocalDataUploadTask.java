/*
 * Uploads chat records that were saved locally as a JSON list in SharedPreferences, under the
 * current person id plus "saveDataList". Each record goes through three asynchronous steps in a
 * fixed order: its voice files, then its pictures, then the record itself through BzGetData. The
 * record in flight is kept in the data and dataIndex fields, and upload progress is counted in
 * hasUpList and hasUpPicList. A caller either uploads one record by local id behind a progress
 * dialog, or uploads all records in order, where each successful save starts the next one. The
 * static isUploadIng flag stops a second run from starting while one is active.
 */
package com.nd.cloudoffice.chatrecord.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.android.cloudoffice.utils.FileUtil;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.bz.BzGetData;
import com.nd.cloudoffice.chatrecord.common.FileUploadUtil;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordPic;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordVoice;
import com.nd.cloudoffice.chatrecord.entity.CommonTagData;
import com.nd.cloudoffice.chatrecord.presenter.impl.ChatRecordAddPresenter;
import com.nd.cloudoffice.chatrecord.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 暂存表数据上传后台任务
 * 
 * @fileName LocalDataUploadTask.java
 */
public class LocalDataUploadTask {

	public final static String TAG = "LocalDataUploadTask";
	private Context mContext;
	//上传完成回调
	private OnCompleteListener onCompleteListener;
	//添加从暂存表上传后，需在本地保存修改暂存表，因此用List储存上传完的数据
	private List<ChatRecordData> recordLocalUploadedList = new ArrayList<ChatRecordData>();
	//从本地读取待上传的数据
	private List<ChatRecordData> recordLocalList = new ArrayList<ChatRecordData>();
	//数据的音频列表
	private List<ChatRecordVoice> recordUploadVoiceList = new ArrayList<ChatRecordVoice>();
	//数据中的图片列表
	private List<ChatRecordPic> recordUploadPicList= new ArrayList<ChatRecordPic>();
	//存储数据中上传好的图片
	private List<String> hasUpPicList = new ArrayList<String>();
	//存储数据中上传好的音频
	private List<String> hasUpList = new ArrayList<String>();
	/**
	 * Only shown for a single-record upload, and dismissed when that record's save finishes,
	 * whether it succeeds or fails.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Record currently being uploaded. The voice, picture and save steps read this field instead
	 * of taking a parameter, so only one record is handled at a time.
	 */
	private ChatRecordData data;
	private ChatRecordPic pic;
	private ChatRecordVoice voice;
	private int voiceCount = 0;
	//当前上传的暂存数据在recordLocalList中的下标
	private int dataIndex = 0;
	//当前上传的暂存数据中图片的数量
	private int picCount = 0;
	/**
	 * Written on the worker thread, then copied into a final local before the result is posted to
	 * the UI thread.
	 */
	private CommonTagData resultData;
	//是否为单条数据上传，若不为单条数据，则上传完成后会继续上传recordLocalList中的数据
	private boolean isSingleUpload = false;

	/**
	 * Static, so it blocks a new run from any instance, not just this one. It is cleared when
	 * nothing is loaded, the id is not found, there is no connection, or a save result arrives.
	 */
	public static boolean isUploadIng = false;

	/**
	 * The context is later cast to Activity to post work to the UI thread, so callers must pass an
	 * Activity.
	 */
	public LocalDataUploadTask(Context context, OnCompleteListener complete) {
		mContext = context;
		onCompleteListener = complete;
	}


	// 语音文件总大小大于50G弹窗
	private void dialogVoiceLarge() {
		// "Continue" uploads the current record's voice files; "Later" only closes the dialog, so
		// the record is not sent.
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setMessage(mContext.getResources().getString(R.string.dialog_voice_upload_large));
		builder.setPositiveButton(mContext.getResources().getString(R.string.custom_dialog_continue),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
                        uploadVoiceList();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(mContext.getResources().getString(R.string.custom_dialog_later),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Linear search by local id that returns the first match's position, or -1 when no record
	 * matches.
	 */
	private int getIndex(int id) {
		int index = -1;
		for (int i = 0; i < recordLocalList.size(); i++) {
			if (recordLocalList.get(i).getLocalId() == id) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Removes every entry with this local id, not only the first, so the list written back
	 * afterwards holds only records that are still pending.
	 */
	private void removeUpload(ChatRecordData data){
		Iterator<ChatRecordData> itUpload = recordLocalUploadedList.iterator();
		while(itUpload.hasNext()) {
			ChatRecordData temp = itUpload.next();
			if (temp.getLocalId() == data.getLocalId()) {
				itUpload.remove();
			}
		}
	}

	/**
	 * The server call runs on NDApp.threadPool, and its result is handled on the UI thread. The
	 * argument is the index of the record held in data.
	 */
	private void saveCommunication(final int dataIndex) {
		if(BaseHelper.hasInternet(mContext)) {
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        resultData = BzGetData.getInstance()
                                .saveCommunication(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "saveCommunication", e);
                        resultData = null;
                    }
                    final CommonTagData result = resultData;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
							isUploadIng = false;
                            // Only result code 1 counts as success. The record is then dropped
                            // from the pending list, and that list is serialized back to the key
                            // it was read from, so it will not be sent again.
                            if (result != null && result.getCode() == 1) {
                                removeUpload(data);
                                String inputVar = JSONHelper.serialize(recordLocalUploadedList);
                                SharedPreferences prefs = mContext.getSharedPreferences(ChatRecordAddPresenter.PREFS_CHAT_SAVE_DATA, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString(CloudPersonInfoBz.getPersonId() + "saveDataList", inputVar);
                                editor.commit();
                                if(isSingleUpload){
                                    if(mProgressDialog != null && mProgressDialog.isShowing()){
                                        mProgressDialog.dismiss();
                                    }
                                    if (onCompleteListener != null) {
										isUploadIng = false;
										onCompleteListener.complete();
                                    }
                                } else {
                                    // In batch mode, a success moves on to the next index; for
                                    // example, with 3 records, after index 2 the check 3 < 3 fails
                                    // and the listener is called instead. A failed save in batch
                                    // mode reaches neither the next record nor the listener.
                                    if(dataIndex+1 < recordLocalList.size()){
                                        uploadLocalDataItem(dataIndex + 1);
                                    }else{
                                        if (onCompleteListener != null) {
                                            onCompleteListener.complete();
                                        }
                                    }
                                }
                            } else if (isSingleUpload && mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    });
                }
            });
		}else{
			// With no connection, no save is attempted and the guard is released.
			isUploadIng = false;
		}
	}

	private void uploadLocalDataItem(int i) {
		// An index out of range does nothing; otherwise the per-record trackers are reset before
		// the record is selected.
		if(i< recordLocalList.size()){
			hasUpPicList.clear();
			hasUpList.clear();
			data = recordLocalList.get(i);
			dataIndex = i;
			uploadVoice();
		}
	}

	private void uploadPic() {
		// When the record has no pictures, it goes straight to the save step.
		recordUploadPicList = data.getPicList();
		if (recordUploadPicList != null && recordUploadPicList.size() > 0) {
			uploadPicList();
		} else {
			saveCommunication(dataIndex);
		}
	}


	/**
	 * Each non-empty local path is uploaded and its server path is stored on the picture, while
	 * empty paths count as done at once. The save runs when the done count reaches the list size,
	 * so it is triggered by whichever upload finishes last.
	 */
	private void uploadPicList() {
        for(final ChatRecordPic pic : recordUploadPicList)
        {
            final String path = pic.getLocalPath();
            if(!TextUtils.isEmpty(path)) {
				new FileUploadUtil(mContext, path, pic.getSname()).execute(new FileUploadUtil.OnUploadCompleteListener() {
					@Override
					public void complete(String spath, String result) {
						pic.setSpath(spath);
						hasUpPicList.add(path);
						if(hasUpPicList.size() == recordUploadPicList.size()){
                            saveCommunication(dataIndex);
                        }
					}
				});
			} else {
				hasUpPicList.add(path);
				if(hasUpPicList.size() == recordUploadPicList.size()){
					saveCommunication(dataIndex);
				}
			}
        }
	}

	private void uploadVoice() {
		recordUploadVoiceList = data.getVoiceList();
		if (recordUploadVoiceList != null && recordUploadVoiceList.size() > 0) {
			// Total size of the attached files, skipping voices without a file.
			long voiceCountSize = 0;
			for(ChatRecordVoice voice : recordUploadVoiceList){
				if(voice.getFile()!=null){
					voiceCountSize+=voice.getFile().length();
				}
			}

			boolean islarge = false;
			// 50 * 1024 * 1024 is an int (52,428,800), and multiplying by 1024L makes it the long
			// value 53,687,091,200 bytes.
			if (voiceCountSize > (50 * 1024 * 1024 * 1024L)) {
				islarge = true;
			}

			// On WiFi, the voices are always uploaded. Otherwise, a single upload asks the user
			// first when the total is large, and a batch uploads nothing for this record when the
			// total is large.
			boolean wifi = BaseHelper.isWiFiActive(mContext);
			if (wifi) {
				uploadVoiceList();
			}else{
				if(isSingleUpload){
					if (islarge) {
						dialogVoiceLarge();
					}else{
						uploadVoiceList();
					}
				}else{
					if(!islarge) {
						uploadVoiceList();
					}
				}
			}


		} else {
			// With no voices, the record goes straight to the picture step.
			uploadPic();
		}
	}


	/**
	 * Works like uploadPicList but counts into hasUpList, and it starts the picture step once
	 * every voice is accounted for.
	 */
	private void uploadVoiceList() {
		for(final ChatRecordVoice voice : recordUploadVoiceList)
        {
            final String path = voice.getLocalPath();
            if(!TextUtils.isEmpty(path)) {
				String fileName = "";
				if(voice.getSname()!=null){
					// Uses the second underscore-separated part of the server name as the upload
					// file name, passed through FileUtil.stringFilter. A null name gives an empty
					// file name.
					fileName = voice.getSname().split("_")[1];
				}
				new FileUploadUtil(mContext, path, FileUtil.stringFilter(fileName)).execute(new FileUploadUtil
						.OnUploadCompleteListener() {
					@Override
					public void complete(String spath, String result) {
						voice.setSpath(spath);

						hasUpList.add(result);
						if (hasUpList.size() == recordUploadVoiceList.size()) {
							uploadPic();
						}
					}
				});
			} else {
				hasUpList.add(path);
				if (hasUpList.size() == recordUploadVoiceList.size()) {
					uploadPic();
				}
			}
        }
	}

	/**
	 * Public entry point. An id of 0 uploads every stored record starting at index 0, while any
	 * other id uploads only the record with that local id. Without a connection, nothing happens.
	 */
	public void uploadLocalData(int id){
		if(BaseHelper.hasInternet(mContext)) {
			if(!isUploadIng) {
				isUploadIng = true;
				SharedPreferences prefs = mContext.getSharedPreferences(ChatRecordAddPresenter.PREFS_CHAT_SAVE_DATA,
						Context.MODE_PRIVATE);
				String json = prefs.getString(CloudPersonInfoBz.getPersonId() + "saveDataList", "");
				// An empty stored string means there are no pending records, and recordLocalList
				// keeps whatever it held before.
				if (!json.equals("")) {
					recordLocalList = JSONHelper.deserializeArray(ChatRecordData.class, json);
					recordLocalUploadedList.addAll(recordLocalList);
				}else{
					isUploadIng = false;
				}
				if (recordLocalList != null && recordLocalList.size() > 0) {
					if (id != 0) {
						mProgressDialog = ProgressDialog
								.show(mContext, null, mContext.getResources().getString(R.string.chatrecord_progress_upload));
						isSingleUpload = true;
						int position = getIndex(id);
						if (position != -1) {
							uploadLocalDataItem(position);
						} else {
							if (mProgressDialog != null && mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							isUploadIng = false;
						}
					} else {
						uploadLocalDataItem(0);
					}
				}else{
					isUploadIng = false;
				}
			}else{
				// While a run is active, a single-record request only shows a toast with the
				// progress text, and a batch request is ignored.
				if (id != 0) {
					ToastHelper
							.displayToastShort(mContext, mContext.getResources().getString(R.string.chatrecord_progress_upload));
				}
			}
		}
	}

	/**
	 * 上传成功后的回调
	 */
	public interface OnCompleteListener {
		void complete();
	}

}

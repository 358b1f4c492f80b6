/*
 * Saves a new or edited communication record, uploading its attachments before anything else. The
 * view starts uploadVoice; each voice with a local file gets its own FileUploadUtil, and once
 * every voice has a server path uploadPic does the same for pictures and then calls the view's
 * saveLocal. Server calls run on NDApp.threadPool and report back through runOnUiThread, so init
 * must supply an Activity context before any other call. Progress lives in shared lists and retry
 * counters that uploadVoice resets at the start of each save.
 */
package com.nd.cloudoffice.chatrecord.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.erp.common.util.BaseHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.android.cloudoffice.utils.FileUtil;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.bz.BzGetData;
import com.nd.cloudoffice.chatrecord.common.FileUploadUtil;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordPic;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordVoice;
import com.nd.cloudoffice.chatrecord.entity.CommonTagData;
import com.nd.cloudoffice.chatrecord.presenter.IChatRecordAddPresenter;
import com.nd.cloudoffice.chatrecord.view.activity.IChatRecordAddView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatRecordAddPresenter implements IChatRecordAddPresenter {

	/**
	 * Action of the local broadcast sent after a successful update.
	 */
	public static String BROADCAET_CLOSE_ACTIVITY = "com.nd.cloudoffice.chatrecord.close";
	/**
	 * SharedPreferences file holding records that could not be sent; the key inside it is the
	 * person id followed by "saveDataList".
	 */
	public static String PREFS_CHAT_SAVE_DATA = "prefs_chat_save_data";
	private Context mContext;
	private IChatRecordAddView mChatRecordAddView;
	private boolean mIsEdit;
	/**
	 * Paths of finished uploads. The lists are compared with the attachment list sizes to detect
	 * completion, and uploadVoice clears them at the start of each save.
	 */
	public List<String> mHasUpList = new ArrayList<String>();
	public List<String> mHasUpPicList =  new ArrayList<String>();
	/**
	 * Replaced by uploadVoice; upload callbacks write each server path back into these items.
	 */
	private List<ChatRecordPic> mPicList = new ArrayList<ChatRecordPic>();
	private List<ChatRecordVoice> mVoiceList = new ArrayList<ChatRecordVoice>();
	private LocalBroadcastManager localBroadcastManager;
	private CommonTagData commonTagData;
	private List<ChatRecordData> localSaveDatas = new ArrayList<ChatRecordData>();
	/**
	 * Retry counters shared by all voice or all picture uploads of one save; a retry is made while
	 * the count stays below 4, so at most three retries per kind.
	 */
	private int voiceCount = 0;
	private int picCount = 0;

	public ChatRecordAddPresenter(IChatRecordAddView mChatRecordAddView){
		this.mChatRecordAddView = mChatRecordAddView;
	}

	@Override
	public void init(Context mContext) {
		// Every other method depends on this context, and the server callbacks cast it to
		// Activity.
		this.mContext = mContext;
		localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
	}
	/**
	 * 上传图片
	 */

	private void uploadPic() {
		if (mPicList != null && mPicList.size() > 0) {
			for (ChatRecordPic pic : mPicList) {
				// Pictures with no local path are already on the server and count as finished at
				// once.
				if (TextUtils.isEmpty(pic.getLocalPath())) {
					mHasUpPicList.add(pic.getSpath());
				}
			}
			uploadPicList();
			// In edit mode, if every picture was already uploaded no upload starts and no callback
			// arrives, so the record is saved here.
			if(mIsEdit&&mHasUpPicList.size()==mPicList.size()){
				mChatRecordAddView.saveLocal();
			}
		} else {
			mChatRecordAddView.saveLocal();
		}
	}

	private void uploadPicList() {
		for(final ChatRecordPic pic :mPicList){
			final String path = pic.getLocalPath();
			if (!TextUtils.isEmpty(path)) {
			final FileUploadUtil	fileUploadUtil = new FileUploadUtil(mContext, path, pic.getSname());
				fileUploadUtil
						.execute(new FileUploadUtil.OnUploadCompleteListener() {

							@Override
							public void complete(String filePath,
									String localPath) {
								pic.setSpath(filePath);
								mHasUpPicList.add(path);
								// Completion is detected by count, e.g. three pictures with one
								// already uploaded finish when the second callback brings the list
								// to 3.
								if (mHasUpPicList.size() == mPicList.size()) {
									mChatRecordAddView.saveLocal();
								}
							}
						});
				fileUploadUtil.setOnReUploadListener(new FileUploadUtil.OnReUploadListener() {
					
					@Override
					public void reUpload() {
						// Shared across pictures: with two pictures failing twice each, the fourth
						// failure reaches 4 and stops the save with an error toast.
						picCount++;
						if(picCount < 4) {
							fileUploadUtil
							.execute(new FileUploadUtil.OnUploadCompleteListener() {
								
								@Override
								public void complete(String filePath,
										String localPath) {
									pic.setSpath(filePath);
									mHasUpPicList.add(path);
									if (mHasUpPicList.size() == mPicList.size()) {
										mChatRecordAddView.saveLocal();
									}
								}
							});
						}else {
							mChatRecordAddView.dismessProgressDialog();
							mChatRecordAddView.removeHandle();
							mChatRecordAddView.displayToastShort(mContext.getResources().getString(R.string.chatrecord_upload_pic_error));
						}
						
					}
				});
			
			
			}
		}
	}

	@Override
	public void saveCommunication(final ChatRecordData data,final boolean isRelay) {
		// Offline, the record is stored on the device and the screen is closed instead of sending.
		if (!BaseHelper.hasInternet(mContext)) {
			mChatRecordAddView.removeHandle();
			mChatRecordAddView.dismessProgressDialog();
			saveLocalData(data);
			mChatRecordAddView.diplaySaveFaultToast();
			mChatRecordAddView.finishIntent("1");
			return;
		}
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				try {
					commonTagData = BzGetData.getInstance().saveCommunication(
							data);
				} catch (Exception e) {
					// A failed request also stores the record locally; these view calls run on the
					// worker thread, and the null result leaves the UI callback only dismissing
					// the dialog.
					mChatRecordAddView.finishIntent("1");
					mChatRecordAddView.removeHandle();
					mChatRecordAddView.dismessProgressDialog();
					saveLocalData(data);
					mChatRecordAddView.displayToastShort(mContext.getResources().getString(R.string.chatrecord_get_error));
					commonTagData = null;
					e.printStackTrace();
				}
				// Copied to a final local so the UI runnable reads this call's result even if the
				// shared field is reassigned later.
				final CommonTagData result = commonTagData;
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mChatRecordAddView.removeHandle();
						mChatRecordAddView.dismessProgressDialog();
						if (result != null) {
							// Code 1 is treated as success; any other code shows the server's
							// message and leaves the screen open.
							if (result.getCode() == 1) {
								mChatRecordAddView.displayToastShort(mContext.getResources().getString(R.string.chatrecord_add_success));
								mChatRecordAddView.finishIntent("1");
								if(isRelay){
									mChatRecordAddView.sendBroadcast();
								}
							} else {
								mChatRecordAddView.displayToastShort(result.getErrorMessage());
							}
						}
					}
				});
			}
		});
	}

	@Override
	public void saveLocalData(ChatRecordData data) {
		// Random non-positive local id in -10000..0, e.g. random 0.12345 gives -1234.5, which
		// rounds to -1234.
		Long id=Math.round(Math.random() * 10000 * -1);
		data.setLocalId(id);
		data.setAddData(DateUtil.date2Str(new Date(), DateUtil.FORMAT_FULL_T));
		// The new record goes first and the previously stored ones follow, so the saved list is
		// newest first and grows with each offline save.
		localSaveDatas.clear();
		localSaveDatas.add(data);
		// The key includes the person id, so each person keeps a separate list.
		String  datas=mContext.getSharedPreferences(PREFS_CHAT_SAVE_DATA, 0).getString(CloudPersonInfoBz.getPersonId()+"saveDataList", "");
		if(!TextUtils.isEmpty(datas)){
			List<ChatRecordData> list=new ArrayList<ChatRecordData>();
			list=JSONHelper.deserializeArray(ChatRecordData.class, datas);
			localSaveDatas.addAll(list);
		}
		String  saveStr=JSONHelper.serialize(localSaveDatas);
		SharedPreferences mPref = mContext.getSharedPreferences(PREFS_CHAT_SAVE_DATA, 0);
		SharedPreferences.Editor editor = mPref.edit();
		editor.putString(CloudPersonInfoBz.getPersonId()+"saveDataList", saveStr);
		editor.commit();
	}

	@Override
	public void updateCommunication(final long commId, final ChatRecordData data) {
		// Unlike saving, an update made offline is not kept locally; only a toast is shown.
		if (!BaseHelper.hasInternet(mContext)) {
			mChatRecordAddView.removeHandle();
			mChatRecordAddView.dismessProgressDialog();
			mChatRecordAddView.displayToastShort(mContext.getResources().getString(R.string.chatrecord_no_network_toast));
			return;
		}
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				try {
					data.setCommId(commId);
					commonTagData = BzGetData.getInstance().updateCommunication(
							data);
				} catch (Exception e) {
					commonTagData = null;
					e.printStackTrace();
				}
				final CommonTagData result = commonTagData;
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mChatRecordAddView.removeHandle();
						mChatRecordAddView.dismessProgressDialog();
						if (result != null) {
							if (result.getCode() == 1) {
								// Success broadcasts the close action inside the app process, then
								// returns to the main screen.
								Intent intent = new Intent(BROADCAET_CLOSE_ACTIVITY);
								localBroadcastManager.sendBroadcast(intent);
								mChatRecordAddView.displayToastShort(mContext.getResources().getString(R.string.chatrecord_update_success));
								mChatRecordAddView.gotoMainActivity();
							} else {
								mChatRecordAddView.displayToastShort(result.getErrorMessage());
							}
						} else {
							mChatRecordAddView.displayToastShort(mContext.getResources().getString(R.string.chatrecord_get_error));
						}
					}
				});
			}
		});
	}	
	@Override
	public void uploadVoice(boolean mIsEdit, List<ChatRecordVoice> mVoiceList,
			List<ChatRecordPic> mPicList) {
		this.mIsEdit = mIsEdit;
		this.mPicList = mPicList;
		this.mVoiceList = mVoiceList;
		// Reset per-save state so counts from an earlier attempt cannot complete this one.
		voiceCount = 0;
		picCount = 0;
		mHasUpList.clear();
		mHasUpPicList.clear();
		if (this.mVoiceList != null && this.mVoiceList.size() > 0) {
			long fileSize=0;
			for(ChatRecordVoice voice :this.mVoiceList){
				// A voice with no file is already on the server: its path counts toward completion
				// and its size is not summed.
				if(voice.getFile()!=null){
				  fileSize+=voice.getFile().length();
				}else{
					mHasUpList.add(voice.getSpath());
				}
			}
			boolean isTooLage=false;
			//如果附件大于50M，弹框提示
			if(fileSize>1024*1024*50L){
				isTooLage=true;
			}
			// The size limit applies only off WiFi; then the view's dialog is shown instead of
			// uploading.
			if(!BaseHelper.isWiFiActive(mContext)){
				if(isTooLage){
					mChatRecordAddView.dialogVoiceLarge();
				}else{
					uploadVoiceList(this.mVoiceList, this.mPicList);
				}
			}else{
				uploadVoiceList(this.mVoiceList, this.mPicList);
			}
			// Edit mode with every voice already uploaded gets no completion callback, so pictures
			// start here.
			if(this.mIsEdit&&mHasUpList.size()==this.mVoiceList.size()){
				uploadPic();
			}
		} else {
			uploadPic();
		}
	}
	@Override
	public void uploadVoiceList(final List<ChatRecordVoice> voiceList, final List<ChatRecordPic> picList) {
		for (final ChatRecordVoice voice : voiceList) {
			final String path = voice.getLocalPath();
			// Only voices with a local path are uploaded; the rest were counted by uploadVoice.
			if (!TextUtils.isEmpty(path)) {
				String fileName ="";
				if(voice.getSname()!=null){
					// Uses the text after the first underscore up to the next one, e.g. "a_b_c"
					// gives "b"; the stored name must contain an underscore.
					fileName = voice.getSname().split("_")[1];
				}
				final FileUploadUtil fileUploadUtil = new FileUploadUtil(mContext, path, 
						FileUtil.stringFilter(fileName));
				fileUploadUtil
						.execute(new FileUploadUtil.OnUploadCompleteListener() {

							@Override
							public void complete(String filePath,
									String localPath) {
								voice.setSpath(filePath);
								mHasUpList.add(localPath);
								// Pictures start only once the count matches the whole voice list,
								// including voices counted as already uploaded.
								if (mHasUpList.size() == voiceList.size()) {
									uploadPic();
								}
							}
						});
					
				fileUploadUtil.setOnReUploadListener(new FileUploadUtil.OnReUploadListener() {
					
					@Override
					public void reUpload() {
						// Same retry rule as pictures, counted over all voices of this save.
						voiceCount ++;
						if(voiceCount < 4) {
							fileUploadUtil
							.execute(new FileUploadUtil.OnUploadCompleteListener() {
								
								@Override
								public void complete(String filePath,
										String localPath) {
									voice.setSpath(filePath);
									mHasUpList.add(localPath);
									if (mHasUpList.size() == voiceList.size()) {
										uploadPic();
									}
								}
							});
						}else {
							// After the last retry the dialog is dismissed and the save stops;
							// pictures are never uploaded.
							mChatRecordAddView.dismessProgressDialog();
							mChatRecordAddView.removeHandle();
							mChatRecordAddView.displayToastShort(mContext.getResources().getString(R.string.chatrecord_upload_voice_error));
						}
						
					}
				});

			}
		}

	}
}

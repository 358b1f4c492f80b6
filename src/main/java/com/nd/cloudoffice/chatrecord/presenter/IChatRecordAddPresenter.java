package com.nd.cloudoffice.chatrecord.presenter;

import android.content.Context;

import com.nd.cloudoffice.chatrecord.entity.ChatRecordData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordPic;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordVoice;

import java.util.List;

/**
 * 新增沟通记录
 * 
 */
public interface IChatRecordAddPresenter {

	/**
	 * Call before the other methods. The implementation keeps this context for network checks,
	 * resources, preferences and runOnUiThread, so it must be an Activity.
	 */
	void init(Context mContext);
	/**
	 * 提交新增沟通
	 * @param examineData
	 */
	void saveCommunication(ChatRecordData examineData, boolean isClose);
	/**
	 * 本地保存数据
	 * @param data
	 */
	void saveLocalData(ChatRecordData data);
	/**
	 * 更新沟通数据
	 * @param commId
	 * @param data
	 */
	void updateCommunication(final long commId, final ChatRecordData data);	
	/**
	 * 语音上传
	 * @param mIsEdit
	 * @param mVoiceList
	 * @param mPicList
	 */
	void uploadVoice(boolean mIsEdit, List<ChatRecordVoice> mVoiceList,List<ChatRecordPic> mPicList);
	
	/**
	 * 上传语音集合
	 * @param voiceList
	 * @param picList
	 */
	void uploadVoiceList(final List<ChatRecordVoice> voiceList, final List<ChatRecordPic> picList);
}

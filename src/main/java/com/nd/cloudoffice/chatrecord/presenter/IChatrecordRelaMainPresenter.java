package com.nd.cloudoffice.chatrecord.presenter;

import android.content.Context;

/**
 * 沟通记录 列表
 * 
 */
public interface IChatrecordRelaMainPresenter {
	/**
	 * Call before loadChatRecordData so the presenter holds its context.
	 */
	void init(Context mContext);
	/**
	 * 加载数据
	 * @param isFirst
	 * @param isShow
	 * @param timeBegin
	 * @param timeEnd 
	 * @param isupNew
	 */
	public void loadChatRecordData(final boolean isFirst, final boolean isShow,final String timeBegin,final String timeEnd,int isupNew);
}

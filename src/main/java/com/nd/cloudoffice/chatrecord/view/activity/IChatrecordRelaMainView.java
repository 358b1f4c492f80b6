/*
 * Callbacks for a list of chat records: opening the add or detail screens, showing toasts and
 * receiving loaded list data.
 */
package com.nd.cloudoffice.chatrecord.view.activity;

import com.nd.cloudoffice.chatrecord.entity.ChatRecordListData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListItemData;

public interface IChatrecordRelaMainView
{
	void gotoChatRecordAdd();

	void displayToastShort(String string);

	void back();

	void gotoChatrecordDetail(ChatRecordListItemData data);

	/**
	 * Receives list results with their state flag and whether the request was a load-more.
	 */
	void delaRecordData(boolean dataState, ChatRecordListData result, boolean isLoadMore);

	void refreshablePostDelayed();

	void setIsLoadMore(boolean isLoadMore);

	


	

}

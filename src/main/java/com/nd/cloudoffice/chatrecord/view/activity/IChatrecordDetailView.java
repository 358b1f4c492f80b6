/*
 * Callbacks a chat record detail screen implements: filling itself from a list item, opening
 * related customer, business, link, contract, location or person screens, and handling comment
 * loading and results.
 */
package com.nd.cloudoffice.chatrecord.view.activity;

import com.nd.cloudoffice.chatrecord.entity.ChatRecordCommentData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListItemData;

import java.util.List;

public interface IChatrecordDetailView 
{

     void initData(ChatRecordListItemData x);
     
     public void gotoCustomer(long l);

     public void gotoBusiness(long l);

     public void gotoLink(long l);

     public void gotoLocation();

     public void gotoPersonage(long userid);

   	void back();

	void refreshComplete();


	void gotoMainList();

	void getComentData(long commentId);

	/**
	 * Receives loaded comment data together with its state flag and whether the comment flag was
	 * set.
	 */
	void dealCommentResult(boolean dataState, ChatRecordCommentData result, boolean isComment);

	void gotoContract(long large);
	
	/**
	 * Pairs with getIsComment so the flag set here can be read back later.
	 */
	void setIsComment(boolean comment);
	
	 boolean getIsComment();	
	
	void gotoEditRecord();

	void setCommentCount(String count);

	void resetComment();

	void setOpers(List<String> opers);

	List<String> getOpers();
	
	void toImagePagerActivity(String[] picList,int index);
	
	void sendBroadcast();
	
	void hideSoftInput();
	
	void displayToast(String string);
}

/*
 * View-side contract for the screen that adds a chat record: callbacks for toasts, navigation,
 * enabling publish, saving locally, broadcasting and dismissing the progress dialog.
 */
package com.nd.cloudoffice.chatrecord.view.activity;

public interface IChatRecordAddView
{
	void displayToastShort(String string);

	void removeHandle();

	void back();
	
	void gotoNext(int position);
	
	void uploadLocal();
	
	void gotoMainActivity();
	
	void setEnablePublish(boolean bools);

	void gotoFrament(int position);

	void dialogVoiceLarge();

	void finishIntent(String key);

	void saveLocal();

	void diplaySaveFaultToast();
	
	void sendBroadcast();

	void dismessProgressDialog();

}

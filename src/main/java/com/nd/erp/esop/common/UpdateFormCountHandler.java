/*
 * Polls form data every ten seconds on the thread whose looper the handler was built on, syncing
 * the current user's forms through DBSynDataUtil until exit is called.
 */
package com.nd.erp.esop.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.erp.service.common.CloudPersonInfoBz;

public class UpdateFormCountHandler extends Handler{
	
	private boolean isExit;
	private Context mContext;
	private Long updateMillisecond;
	
	public UpdateFormCountHandler(Context mContext){
		isExit = false;
		updateMillisecond = 10 * 1000L;
		this.mContext = mContext;
	}

	public void start() {
		isExit = false;
		// Removing pending messages first stops start from running two polling loops at once.
		this.removeMessages(0);
		this.sendEmptyMessage(0);
	}
	
	public void exit(){
		isExit = true;
		this.removeMessages(0);
	}
	
	public void handleMessage(Message msg) {
		if(!isExit){
			DBSynDataUtil.synUpdateForms(mContext, CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid(),null);
			this.sendEmptyMessageDelayed(0, updateMillisecond);
		}
		else{
			this.removeMessages(0);
		}
	}
}

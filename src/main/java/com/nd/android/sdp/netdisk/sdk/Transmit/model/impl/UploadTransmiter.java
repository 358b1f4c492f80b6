/*
 * Uploads one local file on a thread of its own through NetDiskDaoManager.doUpload, with this
 * object as the progress listener. Every progress callback is forwarded without throttling. When
 * the server returns a String, it is read as Dentry JSON and handed to the listener's
 * onTransmitCompleted as a NetDiskDentry. Failures set state 3 and report the exception, and
 * closing an entry still in state 0 does the same.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.model.impl;

import android.os.Message;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.common.util.NetDiskDaoManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

public class UploadTransmiter extends BaseTransmiter implements IDataProcessListener {

	private UploadThread uploadThread;
	
	public UploadTransmiter(TransmitDentry transmitDentry) {
		super(transmitDentry);
	}

	@Override
	public boolean start() {
		// Only the first call starts a thread, and every call returns true.
		if(uploadThread == null){
			uploadThread = new UploadThread();
			uploadThread.start();
		}
		
		return true;
	}

	@Override
	public boolean pause() {
		return false;
	}

	@Override
	public boolean resume() {
		return false;
	}

	@Override
	public boolean isSupportPause() {
		return false;
	}
	
	@Override
	public void close() {
		
		if(uploadThread != null){ 
			
			uploadThread.interrupt();
		}
		
		// As in the download path, only an entry still in state 0 is moved to 3.
		if(mTransmitDentry.getState() == 0){
			updateState(3);
		}
	}

	private class UploadThread extends Thread{
		@Override
		public void run(){
			try{
				String localUri = mTransmitDentry.getLocalPath();
				// The upload name is the last '/'-separated segment. For example "/sdcard/a/b.txt"
				// splits into "", "sdcard", "a", "b.txt" and gives "b.txt". A path without '/' is
				// used whole.
				String[] cuts = localUri.split("/");
				String name = cuts[cuts.length-1];
				
				NetDiskDaoManager.doUpload(localUri, name, mTransmitDentry.getRemotePath(), UploadTransmiter.this);
			}
			catch(Exception e){
				Message msg = mHander.obtainMessage();
				// Same message code and payload as the download thread, so one handler can treat
				// both kinds of transfer.
				msg.what = 111111;
				msg.obj = e;
				mHander.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNotifyProgress(String remoteUrl, String localFilePath,
			boolean isDownFile, long progress, long total) {
		// Unlike the download, every callback reaches updateTransmit.
		updateTransmit(progress, total);
		
	}

	@Override
	public void onNotifyPostFail(String remoteUrl, String localFilePath,
			boolean isDownFile, Exception e) {
		
		updateState(3);
		if(e != null && mTransmitListener != null){
			mTransmitListener.onException(mTransmitDentry, e);
		}
	}

	@Override
	public void onNotifyBeginExecute(String remoteUrl, String localFilePath,
			boolean isDownFile) {
		
		
	}

	@Override
	public void onNotifyPostExecute(String remoteUrl, String localFilePath,
			boolean isDownFile, Object result) {
		
		 // Only a String result is parsed as Dentry JSON. If parsing fails, the transfer is
		 // reported as failed and the listener gets no onTransmitCompleted.
		 if((result != null) && (result instanceof String)){
			 try {
			     ObjectMapper mapper = new ObjectMapper();
			     String json = (String)result;
				 Dentry dentry = mapper.readValue(json, Dentry.class); 
				 
				 NetDiskDentry ndDentry = new NetDiskDentry();
				 ndDentry.setFromDentry(dentry);
				
				 // With no listener the parsed dentry is dropped, but the state still becomes 2
				 // below.
				 if(mTransmitListener != null){
				     mTransmitListener.onTransmitCompleted(mTransmitDentry, ndDentry);
				 }
			 } catch (Exception e) {
					e.printStackTrace();
					onNotifyPostFail(remoteUrl, localFilePath, isDownFile, e);
					return;
		     }
		 }
		
		 // Runs unless a String result failed to parse, so the state becomes 2 after every other
		 // post-execute callback.
		 updateState(2);
	}

}

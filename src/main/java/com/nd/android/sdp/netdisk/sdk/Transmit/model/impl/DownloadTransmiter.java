/*
 * Downloads one transfer entry on a thread of its own, passing itself to
 * NetDiskDaoManager.doDownload as the listener, and turns the callbacks into state and progress
 * updates on BaseTransmiter. Progress reports are throttled to steps of about 1/40 of the total.
 * Completion sets state 2, while failure or closing an entry still in state 0 sets state 3. An
 * exception thrown by the download call is posted to mHander as message 111111 carrying the
 * exception.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.model.impl;

import android.os.Message;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.common.util.NetDiskDaoManager;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

public class DownloadTransmiter extends BaseTransmiter implements IDataProcessListener {

	private DownloadThread downloadThread;
	
	
	public DownloadTransmiter(TransmitDentry transmitDentry) {
		super(transmitDentry);
	}

	@Override
	public boolean start() {
		// Only the first call creates and starts the thread. Later calls start nothing new but
		// still return true.
		if(downloadThread == null){
			downloadThread = new DownloadThread();
			downloadThread.start();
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
		if(downloadThread != null){
			
			downloadThread.interrupt();
		}
		
		// Only an entry still in state 0 is marked 3, so an entry that already reached 2 or 3
		// keeps that state.
		if(mTransmitDentry.getState() == 0){
			updateState(3);
		}
	}

	private class DownloadThread extends Thread{
		@Override
		public void run(){
			try{
				String localUri = mTransmitDentry.getLocalPath();
				NetDiskDaoManager.doDownload(localUri, mTransmitDentry.getDentryId(),mTransmitDentry.getRemotePath(), DownloadTransmiter.this);
			}
			catch(Exception e){
				Message msg = mHander.obtainMessage();
				msg.what = 111111;
				msg.obj = e;
				mHander.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Last progress value that was reported. It is shared by every progress callback of this
	 * transfer and is never reset.
	 */
	private long lastProgress = 0;

	@Override
	public void onNotifyProgress(String remoteUrl, String localFilePath,
			boolean isDownFile, long progress, long total) {
		// only report after at least 1/40 of the total has been transferred
		long distance = progress - lastProgress;
		// Example: total 4000 gives a step of 100, so progress 60 is skipped and progress 100 is
		// reported. A total below 40 makes the step 0, so every callback reports.
		if(distance >= (total/40)){
			lastProgress = progress;
			updateTransmit(progress, total);
		}
	}

	@Override
	public void onNotifyPostFail(String remoteUrl, String localFilePath,
			boolean isDownFile, Exception e) {
		
		// State 3 is set before the listener hears of the exception, and it is set even when e is
		// null.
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
		
		updateState(2);
	}
	
	

}

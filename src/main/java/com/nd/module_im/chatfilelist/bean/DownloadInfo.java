/*
 * Plain IDownloadInfo implementation holding one download's state, URL, bytes received, total
 * size, local file path, MD5 and HTTP status code; each getter returns exactly what its setter
 * stored, and nothing is computed or checked.
 */
package com.nd.module_im.chatfilelist.bean;

import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.state.State;

public class DownloadInfo implements IDownloadInfo{
	private State state;
	private String url;
	private long currentSize;
	private String filePath;
	private long totalSize;
	private String md5;
	private int httpState;
	public void setHttpState(int httpState){
		this.httpState=httpState;
	}
	
	public int getHttpState(){
		return httpState;
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public State getState() {
		return state;
	}
	public void setState(State state) {
		this.state = state;
	}
	/**
	 * currentSize and totalSize are stored separately, so nothing keeps one within the other, and
	 * both start at 0.
	 */
	public long getCurrentSize() {
		return currentSize;
	}
	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public long getTotalSize() {
		return totalSize;
	}
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}

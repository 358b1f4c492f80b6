package com.nd.cloudoffice.business.dao;

import org.litepal.crud.DataSupport;

/**
 * Models one download task as a LitePal row: its URL, local path, task id, progress, and error and
 * pause flags.
 */
public class DownloadTask extends DataSupport {
	private String url;
	private String path;
	private boolean isError;
	private int taskId;
	private boolean isPause;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isError() {
		return isError;
	}

	/**
	 * Both setIsError and setError write isError; DownloadTaskDao's property copy reaches the
	 * field through setIsError, since setError maps to a field named "error".
	 */
	public void setIsError(boolean isError) {
		this.isError = isError;
	}

	public void setError(boolean isError) {
		this.isError = isError;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public boolean isPause(){
		return isPause;
	}
	
	/**
	 * Delegates to setPause, and like setIsError is the setter whose name matches the field for
	 * property copying.
	 */
	public void setIsPause(boolean isPause){
		this.setPause(isPause);
	}
	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	private int progress;
	
	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
	
	

}

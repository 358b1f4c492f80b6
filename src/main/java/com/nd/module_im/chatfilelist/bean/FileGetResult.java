/*
 * Holds one batch of FileInfo items together with the two flags hasNext and append, as set by
 * whoever builds it; the class only stores these three values and checks nothing.
 */
package com.nd.module_im.chatfilelist.bean;

import java.util.List;

public class FileGetResult {
	private boolean hasNext;
	private List<FileInfo> fileInfos;
	private boolean append;
	public boolean isHasNext() {
		return hasNext;
	}
	public void setHasNext(boolean mHasNext) {
		hasNext = mHasNext;
	}
	public List<FileInfo> getFileInfos() {
		return fileInfos;
	}
	public void setFileInfos(List<FileInfo> mFileInfos) {
		fileInfos = mFileInfos;
	}
	public boolean isAppend() {
		return append;
	}
	public void setAppend(boolean mAppend) {
		append = mAppend;
	}
}

/*
 * A FileGetResult that also records the search key it was produced for.
 */
package com.nd.module_im.chatfilelist.bean;

public class FileSearchResult extends FileGetResult{
	private String key;
	public String getKey() {
		return key;
	}
	public void setKey(String mKey) {
		key = mKey;
	}
}

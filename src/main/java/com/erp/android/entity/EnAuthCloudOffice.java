/*
 * Holds a show flag and a string payload as a plain bean with a getter and setter for each.
 */
package com.erp.android.entity;

public class EnAuthCloudOffice {
	private boolean IsShow;
	private String data;

	public String getData() {
		return data;
	}

	public boolean isShow() {
		return IsShow;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setShow(boolean isShow) {
		this.IsShow = isShow;
	}

}

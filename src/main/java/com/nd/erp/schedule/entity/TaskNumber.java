/*
 * Holds a date string and a flag string taken from JSON.
 */
package com.nd.erp.schedule.entity;

import nd.erp.android.app.NDLog;

import org.json.JSONObject;

public class TaskNumber {
	private String date;
	
	private String flag;
	
	/**
	 * A missing key makes getString throw; the error is only logged, and any field not yet read
	 * stays null.
	 */
	public TaskNumber(JSONObject obj){
		try {
			this.date = obj.getString("date");
			this.flag = obj.getString("flag");
		} catch (Exception e) {
			NDLog.e("taskNumber", "error");
		}
	}

	public String getDate() {
		return date;
	}

	public String getFlag() {
		return flag;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

}

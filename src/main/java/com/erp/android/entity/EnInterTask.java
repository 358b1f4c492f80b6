/*
 * Bean that fastjson fills from, or writes to, a JSON object with the keys Monthly, Rank,
 * TargetUserId, TargetUserName and Title, each held as a string. Every getter and setter carries a
 * JSONField annotation that names its key, so the capitalised keys are used exactly as written
 * rather than derived from the accessor names.
 */
package com.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class EnInterTask {
	/**
	 * All five values stay strings, including Monthly and Rank; nothing is parsed here.
	 */
	private String Monthly;
	private String Rank;
	private String TargetUserId;
	private String TargetUserName;
	private String Title;

	@JSONField(name = "Monthly")
	public String getMonthly() {
		return this.Monthly;
	}

	@JSONField(name = "Rank")
	public String getRank() {
		return this.Rank;
	}

	@JSONField(name = "TargetUserId")
	public String getTargetUserId() {
		return this.TargetUserId;
	}

	@JSONField(name = "TargetUserName")
	public String getTargetUserName() {
		return this.TargetUserName;
	}

	@JSONField(name = "Title")
	public String getTitle() {
		return this.Title;
	}

	@JSONField(name = "Monthly")
	public void setMonthly(String value) {
		this.Monthly = value;
	}

	@JSONField(name = "Rank")
	public void setRank(String value) {
		this.Rank = value;
	}

	@JSONField(name = "TargetUserId")
	public void setTargetUserId(String value) {
		this.TargetUserId = value;
	}

	@JSONField(name = "TargetUserName")
	public void setTargetUserName(String value) {
		this.TargetUserName = value;
	}

	@JSONField(name = "Title")
	public void setTitle(String value) {
		this.Title = value;
	}
}

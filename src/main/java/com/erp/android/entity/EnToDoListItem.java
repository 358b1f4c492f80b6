/*
 * Bean that fastjson maps to and from a JSON object for one record: begin and end times as Date,
 * an integer Type, and the remaining fields as strings. Each accessor's JSONField annotation fixes
 * its key, so the keys must match these capitalised names exactly.
 */
package com.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

public class EnToDoListItem {
	/**
	 * How a JSON value becomes a Date is left to fastjson's default date handling, since no format
	 * is set on these annotations.
	 */
	private Date BeginTime;
	private String Code;
	private Date EndTime;
	private String InPersonCode;
	private String Mark;
	/**
	 * The field name starts in lower case, but its accessors map it to the key OrderType, in line
	 * with the other capitalised keys.
	 */
	private String orderType;
	private String OuPersonCode;
	private String Title;
	/**
	 * A primitive int, so a record without a Type key leaves it at 0 and cannot be told apart from
	 * an explicit 0.
	 */
	private int Type;
	private String UserDepName;
	private String UserID;
	private String UserName;

	@JSONField(name = "BeginTime")
	public Date getBeginTime() {
		return this.BeginTime;
	}

	@JSONField(name = "Code")
	public String getCode() {
		return this.Code;
	}

	@JSONField(name = "EndTime")
	public Date getEndTime() {
		return this.EndTime;
	}

	@JSONField(name = "InPersonCode")
	public String getInPersonCode() {
		return this.InPersonCode;
	}

	@JSONField(name = "Mark")
	public String getMark() {
		return this.Mark;
	}
	
	/**
	 * The annotation's key, not the field name, decides what is read and written, so renaming the
	 * field does not change the JSON.
	 */
	@JSONField(name = "OrderType")
	public String getOrderType() {
		return this.orderType;
	}

	@JSONField(name = "OuPersonCode")
	public String getOuPersonCode() {
		return this.OuPersonCode;
	}

	@JSONField(name = "Title")
	public String getTitle() {
		return this.Title;
	}

	@JSONField(name = "Type")
	public int getType() {
		return this.Type;
	}

	@JSONField(name = "UserDepName")
	public String getUserDepName() {
		return this.UserDepName;
	}

	@JSONField(name = "UserID")
	public String getUserID() {
		return this.UserID;
	}

	@JSONField(name = "UserName")
	public String getUserName() {
		return this.UserName;
	}

	@JSONField(name = "BeginTime")
	public void setBeginTime(Date value) {
		this.BeginTime = value;
	}

	@JSONField(name = "Code")
	public void setCode(String value) {
		this.Code = value;
	}

	@JSONField(name = "EndTime")
	public void setEndTime(Date value) {
		this.EndTime = value;
	}

	@JSONField(name = "InPersonCode")
	public void setInPersonCode(String value) {
		this.InPersonCode = value;
	}

	@JSONField(name = "Mark")
	public void setMark(String value) {
		this.Mark = value;
	}
	
	/**
	 * Paired with getOrderType under the same key, so reading and writing use one name.
	 */
	@JSONField(name = "OrderType")
	public void setOrderType(String value) {
		this.orderType = value;
	}

	@JSONField(name = "OuPersonCode")
	public void setOuPersonCode(String value) {
		this.OuPersonCode = value;
	}

	@JSONField(name = "Title")
	public void setTitle(String value) {
		this.Title = value;
	}

	@JSONField(name = "Type")
	public void setType(int value) {
		this.Type = value;
	}

	@JSONField(name = "UserDepName")
	public void setUserDepName(String value) {
		this.UserDepName = value;
	}

	@JSONField(name = "UserID")
	public void setUserID(String value) {
		this.UserID = value;
	}

	@JSONField(name = "UserName")
	public void setUserName(String value) {
		this.UserName = value;
	}
}

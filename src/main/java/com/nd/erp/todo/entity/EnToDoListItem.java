/*
 * Holds one to-do list entry: title, link, type, begin and end time, person codes and names,
 * state, order type and three Extend strings, each mapped to a JSON key. Most keys equal the field
 * name, but State uses "sState" and orderType uses "OrderType". Setters store values as given
 * without any checks.
 */
package com.nd.erp.todo.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

public class EnToDoListItem {
	private String Title;
	private String Link;
	/**
	 * Type is an int, so it reads 0 when the JSON key is absent.
	 */
	private int Type;
	private String Extend1;
	private String Extend2;
	/**
	 * Begin and end times are held as the same Date objects passed to the setters, so changing one
	 * afterwards changes this item.
	 */
	private Date BeginTime;
	private Date EndTime;
	private String Mark;
	private String InPersonCode;
	private String InPersonName;
	private String Extend3;
	private String OuPersonCode;
	private String UserID;
	private String UserName;
	private String UserDepName;
	private String Code;
	/**
	 * DelayTimes and lXmPercent default to 0 when absent; no range is enforced, so a percent
	 * outside 0 to 100 is kept as is.
	 */
	private int DelayTimes;
	private int lXmPercent;
	/**
	 * Bound to the JSON key "sState", not "State".
	 */
	private String State;
	private String orderType;

	public EnToDoListItem() {
		// Never runs, because the condition is the constant false.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "BeginTime")
	public Date getBeginTime() {
		return BeginTime;
	}

	@JSONField(name = "Code")
	public String getCode() {
		return Code;
	}

	@JSONField(name = "DelayTimes")
	public int getDelayTimes() {
		return DelayTimes;
	}

	@JSONField(name = "EndTime")
	public Date getEndTime() {
		return EndTime;
	}

	@JSONField(name = "Extend1")
	public String getExtend1() {
		return Extend1;
	}

	@JSONField(name = "Extend2")
	public String getExtend2() {
		return Extend2;
	}

	@JSONField(name = "Extend3")
	public String getExtend3() {
		return Extend3;
	}

	@JSONField(name = "InPersonCode")
	public String getInPersonCode() {
		return InPersonCode;
	}

	@JSONField(name = "InPersonName")
	public String getInPersonName() {
		return InPersonName;
	}

	@JSONField(name = "Link")
	public String getLink() {
		return Link;
	}

	@JSONField(name = "Mark")
	public String getMark() {
		return Mark;
	}

	/**
	 * The key is capitalised as "OrderType" while the field is lower-case.
	 */
	@JSONField(name = "OrderType")
	public String getOrderType() {
		return orderType;
	}

	@JSONField(name = "OuPersonCode")
	public String getOuPersonCode() {
		return OuPersonCode;
	}

	/**
	 * Reading and writing both use "sState"; changing only one of the two annotations would make
	 * parsing and output use different keys.
	 */
	@JSONField(name = "sState")
	public String getState() {
		return State;
	}

	@JSONField(name = "Title")
	public String getTitle() {
		return Title;
	}

	@JSONField(name = "Type")
	public int getType() {
		return Type;
	}

	@JSONField(name = "UserDepName")
	public String getUserDepName() {
		return UserDepName;
	}

	@JSONField(name = "UserID")
	public String getUserID() {
		return UserID;
	}

	@JSONField(name = "UserName")
	public String getUserName() {
		return UserName;
	}

	/**
	 * The accessor keeps the field's lower-case l after get, and the annotation pins the key
	 * "lXmPercent".
	 */
	@JSONField(name = "lXmPercent")
	public int getlXmPercent() {
		return lXmPercent;
	}

	@JSONField(name = "BeginTime")
	public void setBeginTime(Date beginTime) {
		BeginTime = beginTime;
	}

	@JSONField(name = "Code")
	public void setCode(String code) {
		Code = code;
	}

	@JSONField(name = "DelayTimes")
	public void setDelayTimes(int delayTimes) {
		DelayTimes = delayTimes;
	}

	@JSONField(name = "EndTime")
	public void setEndTime(Date endTime) {
		EndTime = endTime;
	}

	@JSONField(name = "Extend1")
	public void setExtend1(String extend1) {
		Extend1 = extend1;
	}

	@JSONField(name = "Extend2")
	public void setExtend2(String extend2) {
		Extend2 = extend2;
	}

	@JSONField(name = "Extend3")
	public void setExtend3(String extend3) {
		Extend3 = extend3;
	}

	@JSONField(name = "InPersonCode")
	public void setInPersonCode(String inPersonCode) {
		InPersonCode = inPersonCode;
	}

	@JSONField(name = "InPersonName")
	public void setInPersonName(String inPersonName) {
		InPersonName = inPersonName;
	}

	@JSONField(name = "Link")
	public void setLink(String link) {
		Link = link;
	}

	@JSONField(name = "Mark")
	public void setMark(String mark) {
		Mark = mark;
	}

	@JSONField(name = "OrderType")
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	@JSONField(name = "OuPersonCode")
	public void setOuPersonCode(String ouPersonCode) {
		OuPersonCode = ouPersonCode;
	}

	/**
	 * This must match the key on getState so that an item written out parses back into State.
	 */
	@JSONField(name = "sState")
	public void setState(String state) {
		State = state;
	}

	@JSONField(name = "Title")
	public void setTitle(String title) {
		Title = title;
	}

	@JSONField(name = "Type")
	public void setType(int type) {
		Type = type;
	}

	@JSONField(name = "UserDepName")
	public void setUserDepName(String userDepName) {
		UserDepName = userDepName;
	}

	@JSONField(name = "UserID")
	public void setUserID(String userID) {
		UserID = userID;
	}

	@JSONField(name = "UserName")
	public void setUserName(String userName) {
		UserName = userName;
	}

	/**
	 * Stores the value unchanged, with no bounds check.
	 */
	@JSONField(name = "lXmPercent")
	public void setlXmPercent(int lXmPercent) {
		this.lXmPercent = lXmPercent;
	}
}

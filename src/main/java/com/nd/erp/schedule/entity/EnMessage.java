/*
 * Carries one schedule message for a user, with its kind, text, time, the schedule code it refers
 * to, and read and alarm flags. fastjson maps it through @JSONField keys that keep the fields'
 * lower-case prefixes, such as lType and sUserID. Unlike the table beans, it declares no table or
 * column names.
 */
package com.nd.erp.schedule.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 * 来自于ORM的日程消息信息类
 * 
 */
public class EnMessage {
	/**
	 * The full constructor does not set this, so it stays 0 unless setAutoCode runs.
	 */
	private int AutoCode;
	
	/**
	 * These initializers are the no-argument constructor's defaults: 0 for the int codes, non-null
	 * strings for the user and title, and null for the time.
	 */
	private int lType = 0;
	private String sUserID = "";
	private String sTitle = "";
	private Date dTime = null;
	private int lSourceCode = 0;
	private int isRead = 0;
	private int isAlarm = 0;
	
	public EnMessage(){
		// 热修复注入用的引用，永不执行
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Fills every field except AutoCode, in parameter order. For example, new EnMessage(1, uid,
	 * title, time, 42, 0, 1) gives a type-1 message for schedule 42, unread and flagged as an
	 * alarm. It skips the Hack branch of the no-argument constructor.
	 */
	public EnMessage(int lType, String sUserID, String sTitle, Date dTime,
			int lSourceCode, int isRead, int isAlarm) {
		super();
		this.lType = lType;
		this.sUserID = sUserID;
		this.sTitle = sTitle;
		this.dTime = dTime;
		this.lSourceCode = lSourceCode;
		this.isRead = isRead;
		this.isAlarm = isAlarm;
	}
	
	/**
	 * This key stays capitalized as AutoCode, unlike the other keys in this class.
	 */
	@JSONField(name = "AutoCode")
	public int getAutoCode() {
		return AutoCode;
	}

	/**
	 * 是否为闹铃短信：1是 0否
	 * @return
	 */
	@JSONField(name = "isAlarm")
	public int getIsAlarm() {
		return isAlarm;
	}

	/**
	 * 是否已读消息：1是 0否
	 * @return
	 */
	@JSONField(name = "isRead")
	public int getIsRead() {
		return isRead;
	}

	/**
	 * 消息时间
	 * @return
	 */
	@JSONField(name = "dTime")
	public Date getdTime() {
		return dTime;
	}

	/**
	 * 日程自增长Code
	 * @return
	 */
	@JSONField(name = "lSourceCode")
	public int getlSourceCode() {
		return lSourceCode;
	}

	/**
	 * 日程类型1：日程开始2：日程结束3：日程10分钟提醒
	 * @return
	 */
	@JSONField(name = "lType")
	public int getlType() {
		return lType;
	}

	/**
	 * 消息内容
	 * @return
	 */
	@JSONField(name = "sTitle")
	public String getsTitle() {
		return sTitle;
	}

	/**
	 * 用户ID
	 * @return
	 */
	@JSONField(name = "sUserID")
	public String getsUserID() {
		return sUserID;
	}
	
	@JSONField(name = "AutoCode")
	public void setAutoCode(int autoCode) {
		AutoCode = autoCode;
	}

	@JSONField(name = "isAlarm")
	public void setIsAlarm(int isAlarm) {
		this.isAlarm = isAlarm;
	}

	@JSONField(name = "isRead")
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	@JSONField(name = "dTime")
	public void setdTime(Date dTime) {
		this.dTime = dTime;
	}

	@JSONField(name = "lSourceCode")
	public void setlSourceCode(int lSourceCode) {
		this.lSourceCode = lSourceCode;
	}

	@JSONField(name = "lType")
	public void setlType(int lType) {
		this.lType = lType;
	}

	@JSONField(name = "sTitle")
	public void setsTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	@JSONField(name = "sUserID")
	public void setsUserID(String sUserID) {
		this.sUserID = sUserID;
	}
}

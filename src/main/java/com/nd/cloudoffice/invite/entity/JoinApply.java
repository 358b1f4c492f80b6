/*
 * Describes one join application as it appears in JSON: ids for the application, company, person
 * and inviter, the inviter's name, the person's name and mobile, BDel, LFlag and LType values, and
 * the application time both as a Date and as a String. Each accessor fixes its JSON key to the
 * field's capitalised name through JSONField. JoinApplyList carries a list of these under its Data
 * key.
 */
package com.nd.cloudoffice.invite.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

public class JoinApply {
	/**
	 * AppId, ComId, InvitePid, LType, LUCPeoCode and PersonId are int, so a missing key leaves 0,
	 * and a number above Integer.MAX_VALUE cannot be held in these fields.
	 */
	private int AppId;
	/**
	 * BDel and LFlag are strings rather than booleans or ints, so their values are kept as given,
	 * with no parsing.
	 */
	private String BDel;
	private int ComId;//公司id
	/**
	 * DAppTime and SAppTime are set separately, and nothing here keeps them in step.
	 */
	private Date DAppTime;
	private String InvitePersonName;
	private int InvitePid;
	private String LFlag;
	private int LType;
	private int LUCPeoCode;
	private int PersonId;
	private String SAppTime;
	private String SMobile;
	private String SPersonName;
	//Json数据转对象的时候 调用该对象的无参构造
	public JoinApply(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
	@JSONField(name="AppId")
	public int getAppId() {
		return AppId;
	}
	@JSONField(name="BDel")
	public String getBDel() {
		return BDel;
	}
	@JSONField(name="ComId")
	public int getComId() {
		return ComId;
	}
	@JSONField(name="DAppTime")
	public Date getDAppTime() {
		return DAppTime;
	}
	@JSONField(name="InvitePersonName")
	public String getInvitePersonName() {
		return InvitePersonName;
	}
	@JSONField(name="InvitePid")
	public int getInvitePid() {
		return InvitePid;
	}
	@JSONField(name="LFlag")
	public String getLFlag() {
		return LFlag;
	}
	@JSONField(name="LType")
	public int getLType() {
		return LType;
	}
	@JSONField(name="LUCPeoCode")
	public int getLUCPeoCode() {
		return LUCPeoCode;
	}
	@JSONField(name="PersonId")
	public int getPersonId() {
		return PersonId;
	}
	@JSONField(name="SAppTime")
	public String getSAppTime() {
		return SAppTime;
	}
	@JSONField(name="SMobile")
	public String getSMobile() {
		return SMobile;
	}
	@JSONField(name="SPersonName")
	public String getSPersonName() {
		return SPersonName;
	}
	@JSONField(name="AppId")
	public void setAppId(int appId) {
		AppId = appId;
	}
	@JSONField(name="BDel")
	public void setBDel(String bDel) {
		BDel = bDel;
	}
	@JSONField(name="ComId")
	public void setComId(int comId) {
		ComId = comId;
	}
	@JSONField(name="DAppTime")
	public void setDAppTime(Date dAppTime) {
		DAppTime = dAppTime;
	}
	@JSONField(name="InvitePersonName")
	public void setInvitePersonName(String invitePersonName) {
		InvitePersonName = invitePersonName;
	}
	@JSONField(name="InvitePid")
	public void setInvitePid(int invitePid) {
		InvitePid = invitePid;
	}
	@JSONField(name="LFlag")
	public void setLFlag(String lFlag) {
		LFlag = lFlag;
	}
	@JSONField(name="LType")
	public void setLType(int lType) {
		LType = lType;
	}
	@JSONField(name="LUCPeoCode")
	public void setLUCPeoCode(int lUCPeoCode) {
		LUCPeoCode = lUCPeoCode;
	}
	@JSONField(name="PersonId")
	public void setPersonId(int personId) {
		PersonId = personId;
	}
	@JSONField(name="SAppTime")
	public void setSAppTime(String sAppTime) {
		SAppTime = sAppTime;
	}
	@JSONField(name="SMobile")
	public void setSMobile(String sMobile) {
		SMobile = sMobile;
	}
	@JSONField(name="SPersonName")
	public void setSPersonName(String sPersonName) {
		SPersonName = sPersonName;
	}
	
}

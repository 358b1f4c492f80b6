/*
 * Carries a join request: app and company ids, a time, LFlag and LType values, LUCPeoCode, a
 * person id, a mobile and a name. It has no JSON annotations, so its keys come from the getter and
 * setter names.
 */
package com.nd.cloudoffice.invite.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

public class Join {
	private String AppId;
	/**
	 * ComId and PersonId are text here, while JoinApply holds the same names as int, so moving
	 * values between the two needs a parse or a format.
	 */
	private String ComId;
	private Date DAppTime;
	private int LFlag;
	private int LType;
	private String LUCPeoCode;
	private String PersonId;
	private String SMobile;
	private String SPersonName;
	public Join(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
	public String getAppId() {
		return AppId;
	}
	public String getComId() {
		return ComId;
	}
	public Date getDAppTime() {
		return DAppTime;
	}
	public int getLFlag() {
		return LFlag;
	}
	public int getLType() {
		return LType;
	}
	public String getLUCPeoCode() {
		return LUCPeoCode;
	}
	public String getPersonId() {
		return PersonId;
	}
	public String getSMobile() {
		return SMobile;
	}
	public String getSPersonName() {
		return SPersonName;
	}
	public void setAppId(String appId) {
		AppId = appId;
	}
	public void setComId(String comId) {
		ComId = comId;
	}
	public void setDAppTime(Date dAppTime) {
		DAppTime = dAppTime;
	}
	public void setLFlag(int lFlag) {
		LFlag = lFlag;
	}
	public void setLType(int lType) {
		LType = lType;
	}
	public void setLUCPeoCode(String lUCPeoCode) {
		LUCPeoCode = lUCPeoCode;
	}
	public void setPersonId(String personId) {
		PersonId = personId;
	}
	public void setSMobile(String sMobile) {
		SMobile = sMobile;
	}
	public void setSPersonName(String sPersonName) {
		SPersonName = sPersonName;
	}
	
}

/*
 * Bundles the fields of an urge message for a form instance as a fastjson bean: the people and
 * addresses to reach, a send type, the text and a time value. Annotations fix each JSON key on
 * both getters and setters.
 */
package com.nd.erp.esop.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class UrgeEntity {
	private String LFormInstanceId;
	private ArrayList<String> LPerson;
	/**
	 * The int fields LSendType and ltime read as 0 when their keys are absent, while the list and
	 * string fields stay null.
	 */
	private int LSendType;
	private ArrayList<String> SAddress;
	private String SContent;
	private int ltime;
	
	@JSONField(name = "LFormInstanceId")
	public String getLFormInstanceId() {
		return LFormInstanceId;
	}
	@JSONField(name = "LPerson")
	public ArrayList<String> getLPerson() {
		return LPerson;
	}
	@JSONField(name = "LSendType")
	public int getLSendType() {
		return LSendType;
	}
	@JSONField(name = "ltime")
	public int getLtime() {
		return ltime;
	}
	@JSONField(name = "SAddress")
	public ArrayList<String> getSAddress() {
		return SAddress;
	}
	@JSONField(name = "SContent")
	public String getSContent() {
		return SContent;
	}
	@JSONField(name = "LFormInstanceId")
	public void setLFormInstanceId(String formInstanceId) {
		LFormInstanceId = formInstanceId;
	}
	@JSONField(name = "LPerson")
	public void setLPerson(ArrayList<String> person) {
		LPerson = person;
	}
	@JSONField(name = "LSendType")
	public void setLSendType(int sendType) {
		LSendType = sendType;
	}
	/**
	 * This key stays lowercase "ltime", unlike the capitalized keys of every other field in the
	 * class.
	 */
	@JSONField(name = "ltime")
	public void setLtime(int ltime) {
		this.ltime = ltime;
	}
	@JSONField(name = "SAddress")
	public void setSAddress(ArrayList<String> address) {
		SAddress = address;
	}
	@JSONField(name = "SContent")
	public void setSContent(String content) {
		SContent = content;
	}
	
	

}

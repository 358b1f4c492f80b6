/*
 * Holds one operation record for a customer company as a plain mutable bean: each getter returns
 * its field and each setter stores its argument unchanged, with no validation. Numeric codes such
 * as lType, lSource and lFrom are kept as raw ints and carry no meaning inside this class.
 */
package com.nd.cloudoffice.crm.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 * 
 * 
 * @FILE: CusCompanyOpRecord.java
 * @DESC: 公司操作实体类
 */

public class CusCompanyOpRecord{

	private int customId;
	/**
	 * Kept as a mutable java.util.Date; the getter returns the stored instance itself, so changing
	 * the returned object changes the record.
	 */
	private Date dAddTime;
	private int lFrom;
	private int lSource;
	private int lSourceId;
	private int lType;
	private int personId;
	private String sContent;
	private String sCustomName;
	private String sEditCustom;
	private String sEditPeson;
	private String sPesonName;
	private int trendId;



	/**
	 * Boolean.FALSE unboxes to false, so the print never runs and every field starts at 0 or null.
	 */
	public CusCompanyOpRecord() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public int getCustomId() {
		return this.customId;
	}
	
	public Date getDAddTime() {
		return this.dAddTime;
	}
	
	public int getLFrom() {
		return this.lFrom;
	}
	
	public int getLSource() {
		return this.lSource;
	}
	
	public int getLSourceId() {
		return this.lSourceId;
	}
	
	public int getLType() {
		return this.lType;
	}
	
	public int getPersonId() {
		return this.personId;
	}
	
	public String getSContent() {
		return this.sContent;
	}
	
	public String getSCustomName() {
		return this.sCustomName;
	}
	
	public String getSEditCustom() {
		return this.sEditCustom;
	}
	
	public String getSEditPeson() {
		return this.sEditPeson;
	}
	
	public String getSPesonName() {
		return this.sPesonName;
	}
	
	public int getTrendId() {
		return this.trendId;
	}
	
	public void setCustomId(int customId) {
		this.customId = customId;
	}
	
	public void setDAddTime(Date dAddTime) {
		this.dAddTime = dAddTime;
	}
	
	public void setLFrom(int lFrom) {
		this.lFrom = lFrom;
	}
	
	public void setLSource(int lSource) {
		this.lSource = lSource;
	}
	
	public void setLSourceId(int lSourceId) {
		this.lSourceId = lSourceId;
	}
	
	public void setLType(int lType) {
		this.lType = lType;
	}
	
	public void setPersonId(int personId) {
		this.personId = personId;
	}
	
	public void setSContent(String sContent) {
		this.sContent = sContent;
	}
	
	public void setSCustomName(String sCustomName) {
		this.sCustomName = sCustomName;
	}
	
	public void setSEditCustom(String sEditCustom) {
		this.sEditCustom = sEditCustom;
	}
	
	public void setSEditPeson(String sEditPeson) {
		this.sEditPeson = sEditPeson;
	}
	
	public void setSPesonName(String sPesonName) {
		this.sPesonName = sPesonName;
	}
	
	public void setTrendId(int trendId) {
		this.trendId = trendId;
	}
	
}

/*
 * Holds four private values reached only through plain accessors. Instances fill
 * AddCusRequest.contactInfoList and are Serializable, so they travel with it.
 */
package com.nd.cloudoffice.crm.entity.request;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class CusContactParams implements Serializable {

	private long dimid;
	private String sDimName;
	private String sDimValue;
	private long relaId;

	public CusContactParams() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public long getDimid() {
		return dimid;
	}

	public long getRelaId() {
		return relaId;
	}

	/**
	 * Under java.beans.Introspector rules, getSDimName yields the property name SDimName rather
	 * than the field name sDimName, because its first two letters are uppercase.
	 */
	public String getSDimName() {
		return sDimName;
	}

	public String getSDimValue() {
		return sDimValue;

	}

	public void setDimid(long dimid) {
		this.dimid = dimid;
	}

	public void setRelaId(long relaId) {
		this.relaId = relaId;
	}

	public void setSDimName(String sDimName) {
		this.sDimName = sDimName;
	}

	public void setSDimValue(String sDimValue) {
		this.sDimValue = sDimValue;
	}

}

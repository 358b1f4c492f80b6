/*
 * Holds one entry with a company id, ZwId, SZwName and an LOrder value, with JSON keys taken from
 * the accessor names.
 */
package com.nd.cloudoffice.invite.entity;

import com.nd.sdp.imapp.fix.Hack;

public class OrgZwcls {
	private long ComId;
	/**
	 * LOrder is an int and ComId and ZwId are long, so all three read 0 until they are set.
	 */
	private int LOrder;
	private String SZwName;
	private long ZwId;

	public OrgZwcls(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
	public long getComId() {
		return ComId;
	}
	public int getLOrder() {
		return LOrder;
	}
	public String getSZwName() {
		return SZwName;
	}
	public long getZwId() {
		return ZwId;
	}
	public void setComId(long comId) {
		ComId = comId;
	}
	public void setLOrder(int order) {
		LOrder = order;
	}
	public void setSZwName(String zwName) {
		SZwName = zwName;
	}
	public void setZwId(long zwId) {
		ZwId = zwId;
	}
	
}

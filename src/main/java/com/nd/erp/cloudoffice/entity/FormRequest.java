/*
 * Parameters for a form query: a page index and size, a state, time values, a key, a description
 * and a sort order, plus a special flag. Each property is bound by JSONField to a key equal to its
 * field name, and the class is Serializable. Nothing here checks or converts values; time values
 * stay strings in whatever format the caller supplies.
 */
package com.nd.erp.cloudoffice.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class FormRequest implements Serializable {

	/**
	 * Time fields are plain strings and are not parsed here, so their format is set by the caller
	 * and the receiving side.
	 */
	private String DApprovalTime;
	private String DEndTime;
	private String DSendTime;
	private String DStartTime;
	private String DViewTime;
	/**
	 * The int fields stay 0 until set, and no range is enforced, so a page index or size of 0 goes
	 * out as 0.
	 */
	private int LPageIndex;
	private int LPageSize;
	private int LState;
	private String SDesc;
	private String SKey;
	private String SOrder;
	/**
	 * The only field with an explicit initializer; a request that never calls setSpecial sends
	 * false.
	 */
	private boolean isSpecial = false;

	public FormRequest() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "DApprovalTime")
	public String getDApprovalTime() {
		return DApprovalTime;
	}

	@JSONField(name = "DEndTime")
	public String getDEndTime() {
		return DEndTime;
	}

	@JSONField(name = "DSendTime")
	public String getDSendTime() {
		return DSendTime;
	}

	@JSONField(name = "DStartTime")
	public String getDStartTime() {
		return DStartTime;
	}

	@JSONField(name = "DViewTime")
	public String getDViewTime() {
		return DViewTime;
	}

	@JSONField(name = "LPageIndex")
	public int getLPageIndex() {
		return LPageIndex;
	}

	@JSONField(name = "LPageSize")
	public int getLPageSize() {
		return LPageSize;
	}

	@JSONField(name = "LState")
	public int getLState() {
		return LState;
	}

	@JSONField(name = "SDesc")
	public String getSDesc() {
		return SDesc;
	}

	@JSONField(name = "SKey")
	public String getSKey() {
		return SKey;
	}

	@JSONField(name = "SOrder")
	public String getSOrder() {
		return SOrder;
	}

	/**
	 * fastjson would otherwise derive the name "special" from a boolean getter named isSpecial;
	 * the annotation keeps the key as "isSpecial".
	 */
	@JSONField(name = "isSpecial")
	public boolean isSpecial() {
		return isSpecial;
	}

	@JSONField(name = "DApprovalTime")
	public void setDApprovalTime(String dApprovalTime) {
		DApprovalTime = dApprovalTime;
	}

	@JSONField(name = "DEndTime")
	public void setDEndTime(String dEndTime) {
		DEndTime = dEndTime;
	}

	@JSONField(name = "DSendTime")
	public void setDSendTime(String dSendTime) {
		DSendTime = dSendTime;
	}

	@JSONField(name = "DStartTime")
	public void setDStartTime(String dStartTime) {
		DStartTime = dStartTime;
	}

	@JSONField(name = "DViewTime")
	public void setDViewTime(String dViewTime) {
		DViewTime = dViewTime;
	}

	@JSONField(name = "LPageIndex")
	public void setLPageIndex(int lPageIndex) {
		LPageIndex = lPageIndex;
	}

	@JSONField(name = "LPageSize")
	public void setLPageSize(int lPageSize) {
		LPageSize = lPageSize;
	}

	@JSONField(name = "LState")
	public void setLState(int lState) {
		LState = lState;
	}

	@JSONField(name = "SDesc")
	public void setSDesc(String sDesc) {
		SDesc = sDesc;
	}

	@JSONField(name = "SKey")
	public void setSKey(String sKey) {
		SKey = sKey;
	}

	@JSONField(name = "SOrder")
	public void setSOrder(String sOrder) {
		SOrder = sOrder;
	}

	/**
	 * The setter is named setSpecial, so the annotation is also what ties it to the "isSpecial"
	 * key when parsing.
	 */
	@JSONField(name = "isSpecial")
	public void setSpecial(boolean isSpecial) {
		this.isSpecial = isSpecial;
	}

}

/*
 * Holds one task row, made up of an int code, three strings and a date, read and written under
 * JSON keys that match the field names, including their lower-case prefixes.
 */
package com.nd.erp.todo.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

public class TaskItem {
	/**
	 * The code defaults to 0 when the key is absent.
	 */
	private int code;
	private String sInName;
	private String sXmName;
	private String sInPersoncode;
	/**
	 * The date is held by reference, so changing the passed Date later changes this row.
	 */
	private Date dDate;

	public TaskItem() {
		// Never runs, because the condition is the constant false.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "code")
	public int getCode() {
		return code;
	}

	/**
	 * Accessor names keep the field prefix directly after get, as in getdDate, so the annotation
	 * fixes the key as "dDate".
	 */
	@JSONField(name = "dDate")
	public Date getdDate() {
		return dDate;
	}

	@JSONField(name = "sInName")
	public String getsInName() {
		return sInName;
	}

	@JSONField(name = "sInPersoncode")
	public String getsInPersoncode() {
		return sInPersoncode;
	}

	@JSONField(name = "sXmName")
	public String getsXmName() {
		return sXmName;
	}

	@JSONField(name = "code")
	public void setCode(int code) {
		this.code = code;
	}

	@JSONField(name = "dDate")
	public void setdDate(Date dDate) {
		this.dDate = dDate;
	}

	@JSONField(name = "sInName")
	public void setsInName(String sInName) {
		this.sInName = sInName;
	}

	/**
	 * The key keeps the lower-case c in "Personcode", which must match the JSON exactly.
	 */
	@JSONField(name = "sInPersoncode")
	public void setsInPersoncode(String sInPersoncode) {
		this.sInPersoncode = sInPersoncode;
	}

	@JSONField(name = "sXmName")
	public void setsXmName(String sXmName) {
		this.sXmName = sXmName;
	}
}

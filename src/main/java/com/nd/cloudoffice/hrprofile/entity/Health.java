/*
 * Holds a person's shospital and ddate strings together with a list of Sattchs attachments, mapped
 * to and from JSON keys by fastjson through annotated accessors.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class Health implements Serializable {
	private long personId;
	private String shospital;
	private String ddate;
	private List<Sattchs> attachJsonArray;

	public Health() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns the stored list itself, so changes a caller makes show up here; it stays null until
	 * setAttachJsonArray is called.
	 */
	@JSONField(name = "attachJsonArray")
	public List<Sattchs> getAttachJsonArray() {
		return this.attachJsonArray;
	}

	@JSONField(name = "ddate")
	public String getDdate() {
		return this.ddate;
	}

	@JSONField(name = "personId")
	public long getPersonId() {
		return this.personId;
	}

	@JSONField(name = "shospital")
	public String getShospital() {
		return this.shospital;
	}

	@JSONField(name = "attachJsonArray")
	public void setAttachJsonArray(List<Sattchs> attachJsonArray) {
		this.attachJsonArray = attachJsonArray;
	}

	@JSONField(name = "ddate")
	public void setDdate(String ddate) {
		this.ddate = ddate;
	}

	@JSONField(name = "personId")
	public void setPersonId(long personId) {
		this.personId = personId;
	}

	@JSONField(name = "shospital")
	public void setShospital(String shospital) {
		this.shospital = shospital;
	}
}

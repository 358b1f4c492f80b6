/*
 * Holds one skill record for fastjson, including a nested list of Sattchs attachments. fastjson
 * builds that list from the attachJsonArray key using the list's generic element type. Each getter
 * and setter pair carries the same key, so reading and writing use the same names. The remaining
 * values are text apart from the long id.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class Skill implements Serializable{
	/**
	 * Null when the key is absent. The setter stores the given list reference itself, so later
	 * changes to that list show through getAttachJsonArray.
	 */
	private List<Sattchs> attachJsonArray;
	/**
	 * ddate is kept as raw text, and no date format is checked or parsed here.
	 */
	private String ddate;
	/**
	 * A primitive long, so a missing id reads as 0.
	 */
	private long id;
	private String scode;
	private String sfromOrg;
	private String slevel;
	private String stitle;
	private String stoOrg;

	@JSONField(name = "attachJsonArray")
	public List<Sattchs> getAttachJsonArray() {
		return attachJsonArray;
	}

	@JSONField(name = "ddate")
	public String getDdate() {
		return ddate;
	}

	@JSONField(name = "id")
	public long getId() {
		return id;
	}

	@JSONField(name = "scode")
	public String getScode() {
		return scode;
	}

	@JSONField(name = "sfromOrg")
	public String getSfromOrg() {
		return sfromOrg;
	}

	@JSONField(name = "slevel")
	public String getSlevel() {
		return slevel;
	}

	@JSONField(name = "stitle")
	public String getStitle() {
		return stitle;
	}

	@JSONField(name = "stoOrg")
	public String getStoOrg() {
		return stoOrg;
	}

	@JSONField(name = "attachJsonArray")
	public void setAttachJsonArray(List<Sattchs> attachJsonArray) {
		this.attachJsonArray = attachJsonArray;
	}

	@JSONField(name = "ddate")
	public void setDdate(String ddate) {
		this.ddate = ddate;
	}

	@JSONField(name = "id")
	public void setId(long id) {
		this.id = id;
	}

	@JSONField(name = "scode")
	public void setScode(String scode) {
		this.scode = scode;
	}

	@JSONField(name = "sfromOrg")
	public void setSfromOrg(String sfromOrg) {
		this.sfromOrg = sfromOrg;
	}

	@JSONField(name = "slevel")
	public void setSlevel(String slevel) {
		this.slevel = slevel;
	}

	@JSONField(name = "stitle")
	public void setStitle(String stitle) {
		this.stitle = stitle;
	}

	@JSONField(name = "stoOrg")
	public void setStoOrg(String stoOrg) {
		this.stoOrg = stoOrg;
	}

	public Skill() {
		super();
		// Never runs; keeps a reference to the hotfix class
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}

/*
 * Holds one person record using a subset of the keys PersonListItem binds: the ids, name, sex in
 * both String and int form, mobile, swhGrade, and nested HrPersonBase and WorkInfo objects, with
 * no lucPeoCode, birthday, head picture or list sub-records. Each value is bound by fastjson under
 * a key equal to its field name through annotated accessors.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class ReturnCreateDataItem implements Serializable {
	private long personId;
	private long ldepCode;
	private String spersonName;
	private String sygSex;
	private String sygMobile;
	/**
	 * isex and sygSex are set separately; nothing here derives one from the other.
	 */
	private int isex;
	private String swhGrade;
	/**
	 * Nested objects stay null when their keys are absent, so callers must check for null before
	 * reading hrPersonbase or wzzzl values.
	 */
	private HrPersonBase hrPersonbase;
	private WorkInfo wzzzl;

	public ReturnCreateDataItem() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "hrPersonbase")
	public HrPersonBase getHrPersonbase() {
		return this.hrPersonbase;
	}

	@JSONField(name = "isex")
	public int getIsex() {
		return this.isex;
	}

	@JSONField(name = "ldepCode")
	public long getLdepCode() {
		return this.ldepCode;
	}

	@JSONField(name = "personId")
	public long getPersonId() {
		return this.personId;
	}

	@JSONField(name = "spersonName")
	public String getSpersonName() {
		return this.spersonName;
	}

	@JSONField(name = "swhGrade")
	public String getSwhGrade() {
		return this.swhGrade;
	}

	@JSONField(name = "sygMobile")
	public String getSygMobile() {
		return this.sygMobile;
	}

	@JSONField(name = "sygSex")
	public String getSygSex() {
		return this.sygSex;
	}

	@JSONField(name = "wzzzl")
	public WorkInfo getWzzzl() {
		return this.wzzzl;
	}

	/**
	 * Keeps the passed reference, so later changes to that HrPersonBase show through this item.
	 */
	@JSONField(name = "hrPersonbase")
	public void setHrPersonbase(HrPersonBase hrPersonbase) {
		this.hrPersonbase = hrPersonbase;
	}

	@JSONField(name = "isex")
	public void setIsex(int isex) {
		this.isex = isex;
	}

	@JSONField(name = "ldepCode")
	public void setLdepCode(long ldepCode) {
		this.ldepCode = ldepCode;
	}

	@JSONField(name = "personId")
	public void setPersonId(long personId) {
		this.personId = personId;
	}

	@JSONField(name = "spersonName")
	public void setSpersonName(String spersonName) {
		this.spersonName = spersonName;
	}

	@JSONField(name = "swhGrade")
	public void setSwhGrade(String swhGrade) {
		this.swhGrade = swhGrade;
	}

	@JSONField(name = "sygMobile")
	public void setSygMobile(String sygMobile) {
		this.sygMobile = sygMobile;
	}

	@JSONField(name = "sygSex")
	public void setSygSex(String sygSex) {
		this.sygSex = sygSex;
	}

	@JSONField(name = "wzzzl")
	public void setWzzzl(WorkInfo wzzzl) {
		this.wzzzl = wzzzl;
	}
}

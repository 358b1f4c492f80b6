/*
 * Holds one person row of a list response: scalar identity and contact values plus nested
 * sub-records, namely an HrPersonBase, a WorkInfo, a Health, and lists of Experence, FamilyMember,
 * Education, Skill and Reward entries. fastjson builds the nested objects from matching JSON keys
 * through the annotated setters, so each nested type's own accessors decide its inner keys. Every
 * accessor pair shares one key name, equal to the field name.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class PersonListItem implements Serializable {
	/**
	 * personId and ldepCode are longs while lucPeoCode is a String, so numeric and text codes must
	 * not be swapped when editing.
	 */
	private long personId;
	private String lucPeoCode;
	private String spersonName;
	private String sygSex;
	private String sygMobile;
	private long ldepCode;
	/**
	 * Held as an unparsed String; no date parsing or validation happens in this class.
	 */
	private String dygBirthday;
	/**
	 * isex is an int kept alongside the String sygSex; the two are set independently and nothing
	 * here keeps them consistent.
	 */
	private int isex;
	private String sheadPic;
	private String swhGrade;
	/**
	 * Nested records stay null until set; JSON without the key leaves them null rather than empty.
	 */
	private HrPersonBase hrPersonbase;
	/**
	 * Bound under the literal key wzzzl on both getter and setter; the WorkInfo type decides the
	 * inner layout.
	 */
	private WorkInfo wzzzl;
	/**
	 * Lists are stored and returned by reference, so a caller that changes a returned list changes
	 * this item.
	 */
	private List<Experence> expes;
	private List<FamilyMember> families;
	private List<Education> edus;
	private List<Skill> skills;
	private List<Reward> rewards;
	private Health healthy;

	public PersonListItem() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Accessors follow the alphabetical order of the keys, not the field order; the annotation,
	 * not the method name, fixes each JSON key.
	 */
	@JSONField(name = "dygBirthday")
	public String getDygBirthday() {
		return this.dygBirthday;
	}

	@JSONField(name = "edus")
	public List<Education> getEdus() {
		return this.edus;
	}

	@JSONField(name = "expes")
	public List<Experence> getExpes() {
		return this.expes;
	}

	@JSONField(name = "families")
	public List<FamilyMember> getFamilies() {
		return this.families;
	}

	@JSONField(name = "healthy")
	public Health getHealthy() {
		return this.healthy;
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

	@JSONField(name = "lucPeoCode")
	public String getLucPeoCode() {
		return this.lucPeoCode;
	}

	@JSONField(name = "personId")
	public long getPersonId() {
		return this.personId;
	}

	@JSONField(name = "rewards")
	public List<Reward> getRewards() {
		return this.rewards;
	}

	@JSONField(name = "sheadPic")
	public String getSheadPic() {
		return this.sheadPic;
	}

	@JSONField(name = "skills")
	public List<Skill> getSkills() {
		return this.skills;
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

	@JSONField(name = "dygBirthday")
	public void setDygBirthday(String dygBirthday) {
		this.dygBirthday = dygBirthday;
	}

	@JSONField(name = "edus")
	public void setEdus(List<Education> edus) {
		this.edus = edus;
	}

	@JSONField(name = "expes")
	public void setExpes(List<Experence> expes) {
		this.expes = expes;
	}

	@JSONField(name = "families")
	public void setFamilies(List<FamilyMember> families) {
		this.families = families;
	}

	@JSONField(name = "healthy")
	public void setHealthy(Health healthy) {
		this.healthy = healthy;
	}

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

	@JSONField(name = "lucPeoCode")
	public void setLucPeoCode(String lucPeoCode) {
		this.lucPeoCode = lucPeoCode;
	}

	@JSONField(name = "personId")
	public void setPersonId(long personId) {
		this.personId = personId;
	}

	@JSONField(name = "rewards")
	public void setRewards(List<Reward> rewards) {
		this.rewards = rewards;
	}

	@JSONField(name = "sheadPic")
	public void setSheadPic(String sheadPic) {
		this.sheadPic = sheadPic;
	}

	@JSONField(name = "skills")
	public void setSkills(List<Skill> skills) {
		this.skills = skills;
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

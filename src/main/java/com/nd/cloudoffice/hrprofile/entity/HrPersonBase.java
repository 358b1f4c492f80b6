/*
 * Bundles one person's base profile values for fastjson binding: a long personId, int age and
 * imarriy codes, and string fields such as sidcard, saddress and slinkphone. Each field has one
 * getter and one setter, and both carry the same JSON key, so a value read from a key is written
 * back under that same key.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class HrPersonBase implements Serializable {
	private long personId;
	/**
	 * Stored as age in Java but bound to the JSON key iage by both accessors, so renaming the
	 * field or its methods does not change the key; editing only one of the two annotations would
	 * make reads and writes disagree.
	 */
	private int age;
	private String sidcard;
	private String snative;
	private String saddress;
	/**
	 * An int code; when the key is absent it stays 0, which cannot be told apart from an explicit
	 * 0.
	 */
	private int imarriy;
	private String slinkman;
	private String slinkphone;
	private String spolitics;
	private String snation;
	private String sfavs;

	public HrPersonBase() {
		// Never runs, since Boolean.FALSE unboxes to false.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "iage")
	public int getAge() {
		return this.age;
	}

	@JSONField(name = "imarriy")
	public int getImarriy() {
		return this.imarriy;
	}

	@JSONField(name = "personId")
	public long getPersonId() {
		return this.personId;
	}

	@JSONField(name = "saddress")
	public String getSaddress() {
		return this.saddress;
	}

	@JSONField(name = "sfavs")
	public String getSfavs() {
		return this.sfavs;
	}

	@JSONField(name = "sidcard")
	public String getSidcard() {
		return this.sidcard;
	}

	@JSONField(name = "slinkman")
	public String getSlinkman() {
		return this.slinkman;
	}

	@JSONField(name = "slinkphone")
	public String getSlinkphone() {
		return this.slinkphone;
	}

	@JSONField(name = "snation")
	public String getSnation() {
		return this.snation;
	}

	@JSONField(name = "snative")
	public String getSnative() {
		return this.snative;
	}

	@JSONField(name = "spolitics")
	public String getSpolitics() {
		return this.spolitics;
	}

	@JSONField(name = "iage")
	public void setAge(int age) {
		this.age = age;
	}

	@JSONField(name = "imarriy")
	public void setImarriy(int imarriy) {
		this.imarriy = imarriy;
	}

	@JSONField(name = "personId")
	public void setPersonId(long personId) {
		this.personId = personId;
	}

	@JSONField(name = "saddress")
	public void setSaddress(String saddress) {
		this.saddress = saddress;
	}

	@JSONField(name = "sfavs")
	public void setSfavs(String sfavs) {
		this.sfavs = sfavs;
	}

	@JSONField(name = "sidcard")
	public void setSidcard(String sidcard) {
		this.sidcard = sidcard;
	}

	@JSONField(name = "slinkman")
	public void setSlinkman(String slinkman) {
		this.slinkman = slinkman;
	}

	@JSONField(name = "slinkphone")
	public void setSlinkphone(String slinkphone) {
		this.slinkphone = slinkphone;
	}

	@JSONField(name = "snation")
	public void setSnation(String snation) {
		this.snation = snation;
	}

	@JSONField(name = "snative")
	public void setSnative(String snative) {
		this.snative = snative;
	}

	@JSONField(name = "spolitics")
	public void setSpolitics(String spolitics) {
		this.spolitics = spolitics;
	}
}

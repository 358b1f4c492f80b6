/*
 * Describes one attachment with three text values. It is the element type of the attachment list
 * inside Skill, so fastjson builds one instance for each entry in that array.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Sattchs implements Serializable {

	private String attachName;
	/**
	 * attachSize is kept as a String rather than a number, so any arithmetic on it needs parsing
	 * by the caller, and a missing key leaves it null.
	 */
	private String attachSize;
	private String attachUrl;

	@JSONField(name = "attachName")
	public String getAttachName() {
		return attachName;
	}

	@JSONField(name = "attachSize")
	public String getAttachSize() {
		return attachSize;
	}

	@JSONField(name = "attachUrl")
	public String getAttachUrl() {
		return attachUrl;
	}

	@JSONField(name = "attachName")
	public void setAttachName(String attachName) {
		this.attachName = attachName;
	}

	@JSONField(name = "attachSize")
	public void setAttachSize(String attachSize) {
		this.attachSize = attachSize;
	}

	@JSONField(name = "attachUrl")
	public void setAttachUrl(String attachUrl) {
		this.attachUrl = attachUrl;
	}

	public Sattchs() {
		super();
		// Never runs; keeps a reference to the hotfix class
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}

/*
 * Pairs a person id with a display name as a fastjson bean, with annotations fixing the JSON keys
 * "PersonId" and "SPersonName" on both getters and setters.
 */
package com.nd.erp.esop.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class PersonEntity {
	private String PersonId;
	private String SPersonName;
	
	@JSONField(name = "PersonId")
	public String getPersonId() {
		return PersonId;
	}
	@JSONField(name = "SPersonName")
	public String getSPersonName() {
		return SPersonName;
	}
	@JSONField(name = "PersonId")
	public void setPersonId(String personId) {
		PersonId = personId;
	}
	@JSONField(name = "SPersonName")
	public void setSPersonName(String personName) {
		SPersonName = personName;
	}
	
}

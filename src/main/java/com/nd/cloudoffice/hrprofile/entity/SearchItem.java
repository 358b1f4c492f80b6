/*
 * Carries one search hit, a name and a personId, which fastjson fills from each element of the
 * data list in SearchData.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class SearchItem  {

	private String name;
	/**
	 * personId is a String here, while Reward and WorkInfo hold personId as a long, so comparing
	 * them needs a conversion.
	 */
	private String personId;
	
	@JSONField(name = "name")
	public String getName() {
		return name;
	}
	
	@JSONField(name = "personId")
	public String getPersonId() {
		return personId;
	}
	
	@JSONField(name = "name")
	public void setName(String name) {
		this.name = name;
	}
	
	@JSONField(name = "personId")
	public void setPersonId(String personId) {
		this.personId = personId;
	}
	
	public SearchItem() {
		super();
		// Never runs; keeps a reference to the hotfix class
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
}

/*
 * Holds one reward record as a plain bean that fastjson fills and writes through the annotated
 * getters and setters. Each @JSONField name is exactly its field name, so the JSON key stays the
 * same even if a Java property is renamed, as long as the annotation is left unchanged. Because
 * the class is Serializable, every field here is part of its serialized form.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Reward implements Serializable {
	/**
	 * id and personId are primitive longs, so a JSON object without these keys leaves them at 0,
	 * which cannot be told apart from an explicit 0.
	 */
	private long id;
	private long personId;
	private String seventUrl;
	private String sexplain;
	private String sresume;
	private String srewardType;
	private String srewardWay;

	@JSONField(name = "id")
	public long getId() {
		return id;
	}

	@JSONField(name = "personId")
	public long getPersonId() {
		return personId;
	}

	@JSONField(name = "seventUrl")
	public String getSeventUrl() {
		return seventUrl;
	}

	@JSONField(name = "sexplain")
	public String getSexplain() {
		return sexplain;
	}

	@JSONField(name = "sresume")
	public String getSresume() {
		return sresume;
	}

	@JSONField(name = "srewardType")
	public String getSrewardType() {
		return srewardType;
	}

	@JSONField(name = "srewardWay")
	public String getSrewardWay() {
		return srewardWay;
	}

	@JSONField(name = "id")
	public void setId(long id) {
		this.id = id;
	}

	@JSONField(name = "personId")
	public void setPersonId(long personId) {
		this.personId = personId;
	}

	@JSONField(name = "seventUrl")
	public void setSeventUrl(String seventUrl) {
		this.seventUrl = seventUrl;
	}

	@JSONField(name = "sexplain")
	public void setSexplain(String sexplain) {
		this.sexplain = sexplain;
	}

	@JSONField(name = "sresume")
	public void setSresume(String sresume) {
		this.sresume = sresume;
	}

	@JSONField(name = "srewardType")
	public void setSrewardType(String srewardType) {
		this.srewardType = srewardType;
	}

	@JSONField(name = "srewardWay")
	public void setSrewardWay(String srewardWay) {
		this.srewardWay = srewardWay;
	}

	public Reward() {
		super();
		// Never runs; keeps a reference to the hotfix class
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}

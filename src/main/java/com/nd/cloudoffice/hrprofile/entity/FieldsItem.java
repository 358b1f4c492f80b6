/*
 * Holds one field's display settings for fastjson binding: a long id, fieldName and fieldCNName
 * strings, the bShow and bIsRequire flags, and an int lOrder. Each value has one getter and one
 * setter, and both carry the same JSON key.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class FieldsItem implements Serializable {
	private long id;
	private String fieldName;
	private String fieldCNName;
	private boolean bShow;
	private boolean bIsRequire;
	private int lOrder;

	public FieldsItem() {
		// Boolean.FALSE unboxes to false, so this body never runs; the constructor only leaves a
		// reference to Hack in the class.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "fieldCNName")
	public String getFieldCNName() {
		return this.fieldCNName;
	}

	@JSONField(name = "fieldName")
	public String getFieldName() {
		return this.fieldName;
	}

	@JSONField(name = "id")
	public long getId() {
		return this.id;
	}

	@JSONField(name = "lOrder")
	public int getlOrder() {
		return this.lOrder;
	}
	
	/**
	 * The getter is named isbIsRequire, but the annotation pins the JSON key to bIsRequire
	 * whatever bean name the method name would give.
	 */
	@JSONField(name = "bIsRequire")
	public boolean isbIsRequire() {
		return bIsRequire;
	}

	@JSONField(name = "bShow")
	public boolean isbShow() {
		return bShow;
	}

	@JSONField(name = "fieldCNName")
	public void setFieldCNName(String fieldCNName) {
		this.fieldCNName = fieldCNName;
	}

	@JSONField(name = "fieldName")
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	@JSONField(name = "id")
	public void setId(long id) {
		this.id = id;
	}

	@JSONField(name = "bIsRequire")
	public void setbIsRequire(boolean bIsRequire) {
		this.bIsRequire = bIsRequire;
	}

	@JSONField(name = "bShow")
	public void setbShow(boolean bShow) {
		this.bShow = bShow;
	}

	@JSONField(name = "lOrder")
	public void setlOrder(int lOrder) {
		this.lOrder = lOrder;
	}
	
}

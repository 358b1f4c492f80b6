/*
 * Bean that fastjson maps to and from a JSON object with a mobile string and an integer result;
 * the annotations pin both keys to these exact names.
 */
package com.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class EnGetMobile {
	private String mobile;
	/**
	 * A primitive int, so it stays 0 when the key is absent.
	 */
	private int result;

	@JSONField(name = "mobile")
	public String getMobile() {
		return this.mobile;
	}

	@JSONField(name = "result")
	public int getResult() {
		return this.result;
	}

	@JSONField(name = "mobile")
	public void setMobile(String value) {
		this.mobile = value;
	}

	@JSONField(name = "result")
	public void setResult(int value) {
		this.result = value;
	}
}

/*
 * Each getter and setter pair carries the same @JSONField name, so reading and writing use one key
 * per field, spelled as the field is, s prefix included. A missing sVoucherType leaves 0.
 */
package com.nd.erp.esop.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 表单类型：页面编码、表单名称与表单类别
 */
public class PageCode {
	private String PageCodeId;
	private String sVoucherName;
	private int sVoucherType;

	@JSONField(name = "PageCodeId")
	public String getPageCodeId() {
		return PageCodeId;
	}

	@JSONField(name = "PageCodeId")
	public void setPageCodeId(String pageCodeId) {
		PageCodeId = pageCodeId;
	}

	@JSONField(name = "sVoucherName")
	public String getsVoucherName() {
		return sVoucherName;
	}

	@JSONField(name = "sVoucherName")
	public void setsVoucherName(String sVoucherName) {
		this.sVoucherName = sVoucherName;
	}

	@JSONField(name = "sVoucherType")
	public int getsVoucherType() {
		return sVoucherType;
	}

	@JSONField(name = "sVoucherType")
	public void setsVoucherType(int sVoucherType) {
		this.sVoucherType = sVoucherType;
	}
}

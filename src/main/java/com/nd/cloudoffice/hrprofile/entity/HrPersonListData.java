/*
 * Wraps a paged response whose rows arrive as loosely typed maps of string keys to string values,
 * alongside a status code, two message strings and paging counters, all bound by fastjson through
 * annotated accessors. Unlike PersonList, rows here are not mapped into a typed item class, so
 * callers look up each column by key.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class HrPersonListData implements Serializable {
	private int code;
	/**
	 * Each map is one row; a missing column gives null from Map.get, and the list itself is null
	 * when never set.
	 */
	private List<Map<String, String>> data;
	private String errorMessage;
	private String message;
	/**
	 * pageIndex, totalPage and totalRecord are kept as sent; nothing here checks that pageIndex
	 * lies within totalPage.
	 */
	private int pageIndex;
	private int totalPage;
	private int totalRecord;

	public HrPersonListData() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "code")
	public int getCode() {
		return this.code;
	}

	@JSONField(name = "data")
	public List<Map<String, String>> getData() {
		return this.data;
	}

	@JSONField(name = "errorMessage")
	public String getErrorMessage() {
		return this.errorMessage;
	}

	@JSONField(name = "message")
	public String getMessage() {
		return this.message;
	}

	@JSONField(name = "pageIndex")
	public int getPageIndex() {
		return this.pageIndex;
	}

	@JSONField(name = "totalPage")
	public int getTotalPage() {
		return this.totalPage;
	}

	@JSONField(name = "totalRecord")
	public int getTotalRecord() {
		return this.totalRecord;
	}

	@JSONField(name = "code")
	public void setCode(int code) {
		this.code = code;
	}

	@JSONField(name = "data")
	public void setData(List<Map<String, String>> data) {
		this.data = data;
	}

	@JSONField(name = "errorMessage")
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@JSONField(name = "message")
	public void setMessage(String message) {
		this.message = message;
	}

	@JSONField(name = "pageIndex")
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@JSONField(name = "totalPage")
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	@JSONField(name = "totalRecord")
	public void setTotalRecord(int totalRecord) {
		this.totalRecord = totalRecord;
	}
}

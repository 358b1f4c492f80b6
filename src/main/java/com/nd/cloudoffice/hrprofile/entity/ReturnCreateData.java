/*
 * Wraps a response whose data list holds ReturnCreateDataItem records, together with code,
 * errorMessage, message and paging counters; fastjson fills and writes it through annotated
 * accessor pairs that share key names.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class ReturnCreateData implements Serializable {
	/**
	 * Stays 0 if the key is absent.
	 */
	private int code;
	/**
	 * Null until set; reading data.get(0) needs both a null check and a size check, since an empty
	 * JSON array gives an empty list.
	 */
	private List<ReturnCreateDataItem> data;
	private String errorMessage;
	private String message;
	private int pageIndex;
	private int totalPage;
	private int totalRecord;

	public ReturnCreateData() {
		// Never runs, since Boolean.FALSE unboxes to false.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "code")
	public int getCode() {
		return this.code;
	}

	@JSONField(name = "data")
	public List<ReturnCreateDataItem> getData() {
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

	/**
	 * Stores the caller's list by reference, so later changes to it show through this object.
	 */
	@JSONField(name = "data")
	public void setData(List<ReturnCreateDataItem> data) {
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

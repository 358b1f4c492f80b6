/*
 * Wraps a paged response listing PositionItem records, with the same code, message and paging
 * fields as the other list wrappers in this package, each bound to its JSON key by fastjson
 * through a getter and setter pair.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class PositionData implements Serializable {
	private int code;
	/**
	 * Null until set; fastjson builds one PositionItem per array element through that item's own
	 * annotated setters.
	 */
	private List<PositionItem> data;
	private String errorMessage;
	private String message;
	private int pageIndex;
	private int totalPage;
	private int totalRecord;

	public PositionData() {
		// The guarded print never executes because Boolean.FALSE unboxes to false.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Stays 0 when the key is absent, as do the three paging counters below.
	 */
	@JSONField(name = "code")
	public int getCode() {
		return this.code;
	}

	@JSONField(name = "data")
	public List<PositionItem> getData() {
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
	public void setData(List<PositionItem> data) {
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

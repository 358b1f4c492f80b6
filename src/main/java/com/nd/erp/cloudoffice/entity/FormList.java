/*
 * One page of approval form instances as returned by the server, plus a result code, error and
 * info messages, a total count and a has-next flag. Each getter and setter carries a JSONField
 * name, so fastjson maps the capitalized keys both ways. ApproveFragment reads it after a fetch,
 * serializes it to a cache string, and parses that string back.
 */
package com.nd.erp.cloudoffice.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class FormList {
	/**
	 * ApproveFragment treats 1 as success; any other value makes it show ErrorMessage instead of
	 * the data.
	 */
	private int Code;
	private ArrayList<FormInstance> Data;
	private String ErrorMessage;
	/**
	 * Copied into the fragment's hasMoreData, which decides whether scrolling to the bottom asks
	 * for the next page.
	 */
	private boolean HasNext;
	private String Message;
	private int TotalCount;

	public FormList() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "Code")
	public int getCode() {
		return Code;
	}

	@JSONField(name = "Data")
	public ArrayList<FormInstance> getData() {
		return Data;
	}

	@JSONField(name = "ErrorMessage")
	public String getErrorMessage() {
		return ErrorMessage;
	}

	@JSONField(name = "Message")
	public String getMessage() {
		return Message;
	}

	@JSONField(name = "TotalCount")
	public int getTotalCount() {
		return TotalCount;
	}

	@JSONField(name = "HasNext")
	public boolean isHasNext() {
		return HasNext;
	}

	@JSONField(name = "Code")
	public void setCode(int code) {
		Code = code;
	}

	@JSONField(name = "Data")
	public void setData(ArrayList<FormInstance> data) {
		Data = data;
	}

	@JSONField(name = "ErrorMessage")
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	@JSONField(name = "HasNext")
	public void setHasNext(boolean hasNext) {
		HasNext = hasNext;
	}

	@JSONField(name = "Message")
	public void setMessage(String message) {
		Message = message;
	}

	@JSONField(name = "TotalCount")
	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

}

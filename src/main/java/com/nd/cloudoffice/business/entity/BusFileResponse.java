/*
 * Wraps an attachment list reply: the capitalized fields Code, ErrorMessage and Message are bound
 * to lowercase keys "code", "errorMessage" and "message" by JSONField, and the list travels under
 * "data".
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商机附件响应结果类
 *
 */
public class BusFileResponse implements Serializable {
	private int Code;
	/**
	 * Reached through getCusFiles and setCusFiles; the "data" annotation is what ties this field
	 * to the JSON array, not the method names.
	 */
	private ArrayList<BusFile> busFiles;
	private String ErrorMessage;
	private String Message;
	/**
	 * totalRecord comes from its own JSON key and is not computed from the list size.
	 */
	private int totalRecord;

	@JSONField(name = "code")
	public int getCode() {
		return Code;
	}

	@JSONField(name = "data")
	public ArrayList<BusFile> getCusFiles() {
		return busFiles;
	}

	@JSONField(name = "errorMessage")
	public String getErrorMessage() {
		return ErrorMessage;
	}

	@JSONField(name = "message")
	public String getMessage() {
		return Message;
	}

	@JSONField(name = "totalRecord")
	public int getTotalRecord() {
		return totalRecord;
	}

	@JSONField(name = "code")
	public void setCode(int code) {
		Code = code;
	}

	@JSONField(name = "data")
	public void setCusFiles(ArrayList<BusFile> busFiles) {
		this.busFiles = busFiles;
	}

	@JSONField(name = "errorMessage")
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	@JSONField(name = "message")
	public void setMessage(String message) {
		Message = message;
	}

	@JSONField(name = "totalRecord")
	public void setTotalRecord(int totalRecord) {
		this.totalRecord = totalRecord;
	}
}

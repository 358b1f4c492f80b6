/*
 * Wraps a search reply with an int Code, a Message string and a TaskItems payload under Data, so
 * parsing one JSON object fills this object, its TaskItems and the TaskItem list in turn.
 */
package com.nd.erp.todo.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class TaskSearchResult {
	private int Code;
	/**
	 * Null until set or parsed, and it stays null when the reply has no Data key.
	 */
	private TaskItems Data;
	private String Message;

	public TaskSearchResult() {
		// Constant false, so this never prints.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "Code")
	public int getCode() {
		return Code;
	}

	@JSONField(name = "Data")
	public TaskItems getData() {
		return Data;
	}

	@JSONField(name = "Message")
	public String getMessage() {
		return Message;
	}

	@JSONField(name = "Code")
	public void setCode(int code) {
		Code = code;
	}

	@JSONField(name = "Data")
	public void setData(TaskItems data) {
		Data = data;
	}

	@JSONField(name = "Message")
	public void setMessage(String message) {
		Message = message;
	}
}

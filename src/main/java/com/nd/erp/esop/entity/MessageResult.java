/*
 * Each @JSONField fixes the key to the capitalized Code and Message rather than bean-style code
 * and message. A missing Code leaves 0, which is not success.
 */
package com.nd.erp.esop.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 服务端操作结果：Code 为 1 时成功，否则 Message 为原因
 */
public class MessageResult {
	private int Code;
	private String Message;

	@JSONField(name = "Code")
	public int getCode() {
		return Code;
	}

	@JSONField(name = "Code")
	public void setCode(int code) {
		Code = code;
	}

	@JSONField(name = "Message")
	public String getMessage() {
		return Message;
	}

	@JSONField(name = "Message")
	public void setMessage(String message) {
		Message = message;
	}
}

package com.nd.cloudoffice.joblog.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * ClassName: ResultData<br/>
 * Function: 接口返回通用类
 */
public class ResultData<T> implements Serializable {
	
	/**
	 * The setters fix the keys read from JSON ("Code", "Data" and so on). Only getTotal fixes an
	 * output key, so the other getters are written under fastjson's default names.
	 */
	private int code;
	/**
	 * T is erased at run time. Parsing needs the full generic type, or Data arrives as a plain
	 * JSON object.
	 */
	private T data;
	private String errorMessage;
	private String message;
	private int total;

	public ResultData() {
		// never runs; only keeps a class reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public int getCode() {
		return code;
	}
	public T getData() {
		return data;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public String getMessage() {
		return message;
	}
	@JSONField(name = "Total")
	public int getTotal() {
		return total;
	}
	/**
	 * 设置code
	 * @param code the code to set
	 */
	@JSONField(name = "Code")
	public void setCode(int code) {
		this.code = code;
	}
	/**
	 * 设置data
	 * @param data the data to set
	 */
	@JSONField(name = "Data")
	public void setData(T data) {
		this.data = data;
	}
	/**
	 * 设置errorMessage
	 * @param errorMessage the errorMessage to set
	 */
	@JSONField(name = "ErrorMessage")
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	/**
	 * 设置message
	 * @param message the message to set
	 */
	@JSONField(name = "Message")
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * 设置total
	 * @param total the total to set
	 */
	@JSONField(name = "Total")
	public void setTotal(int total) {
		this.total = total;
	}
	
}

/*
 * Wraps a reply that returns a list of join applications, together with a status code and a
 * message, under the JSON keys Code, Data and Message.
 */
package com.nd.cloudoffice.invite.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class JoinApplyList {
	private int Code;
	/**
	 * Data stays null when the key is absent, while an empty JSON array gives an empty list, so
	 * the two cases can be told apart.
	 */
	private ArrayList<JoinApply> Data;
	private String Message;
	//Json数据转对象的时候 调用该对象的无参构造
	public JoinApplyList(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
	
	@JSONField(name="Code")
	public int getCode() {
		return Code;
	}
	@JSONField(name="Data")
	public ArrayList<JoinApply> getData() {
		return Data;
	}
	@JSONField(name="Message")
	public String getMessage() {
		return Message;
	}
	@JSONField(name="Code")
	public void setCode(int Code) {
		this.Code = Code;
	}
	@JSONField(name="Data")
	public void setData(ArrayList<JoinApply> Data) {
		this.Data = Data;
	}
	@JSONField(name="Message")
	public void setMessage(String Message) {
		this.Message = Message;
	}
	
}

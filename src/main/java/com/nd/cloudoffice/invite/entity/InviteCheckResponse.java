/*
 * Wraps an invitation check reply as a code, a message and one InviteCheckData record, bound to
 * the JSON keys Code, Message and Data.
 */
package com.nd.cloudoffice.invite.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

/**
 *邀请个人信息核对
 *
 */
public class InviteCheckResponse {
	private int Code;
	private String Message;
	private InviteCheckData inviteCheckData;
	
	//Json数据转对象的时候 调用改对象的无参构造
	public InviteCheckResponse(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}	
	@JSONField(name="Code")
	public int getCode() {
		return Code;
	}
	/**
	 * The Data key maps to the inviteCheckData field; a reply without Data leaves it null, and
	 * Code stays 0 when its key is absent.
	 */
	@JSONField(name="Data")
	public InviteCheckData getInviteCheckData() {
		return inviteCheckData;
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
	public void setInviteCheckData(InviteCheckData inviteCheckData) {
		this.inviteCheckData = inviteCheckData;
	}
	@JSONField(name="Message")
	public void setMessage(String Message) {
		this.Message = Message;
	}
	
	
	
	

}

/*
 * Carries one invitation record: company and invitation ids, the LInviter and LBeInviter ids, an
 * inviter name and mobile, and the date it was added. It has no JSONField annotations, so its JSON
 * keys come from the getter and setter names.
 */
package com.nd.cloudoffice.invite.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 *邀请信
 *
 */
public class Invitation {
	/**
	 * The ids are boxed Long, so a key missing from the input leaves null here rather than 0,
	 * unlike the int ids of InviteCheckData.
	 */
	private Long ComId;
	private Long InvitationId;
	private Long LBeInviter;
	private Long LInviter;
	private String SInviterName;
	private String SMobile;
	private Date dAddDate;
	
	
	//Json数据转对象的时候 调用改对象的无参构造
	public Invitation(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}	
	public Long getComId() {
		return ComId;
	}
	public Long getInvitationId() {
		return InvitationId;
	}
	public Long getLBeInviter() {
		return LBeInviter;
	}
	public Long getLInviter() {
		return LInviter;
	}
	public String getSInviterName() {
		return SInviterName;
	}
	public String getSMobile() {
		return SMobile;
	}
	public Date getdAddDate() {
		return dAddDate;
	}
	public void setComId(Long comId) {
		ComId = comId;
	}
	public void setInvitationId(Long invitationId) {
		InvitationId = invitationId;
	}
	public void setLBeInviter(Long bInviter) {
		LBeInviter = bInviter;
	}
	public void setLInviter(Long inviter) {
		LInviter = inviter;
	}
	public void setSInviterName(String inviterName) {
		SInviterName = inviterName;
	}
	public void setSMobile(String mobile) {
		SMobile = mobile;
	}
	public void setdAddDate(Date dAddDate) {
		this.dAddDate = dAddDate;
	}
	
}

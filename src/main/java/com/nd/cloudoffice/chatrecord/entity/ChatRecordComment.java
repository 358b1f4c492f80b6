/*
 * Holds one comment on a chat record: comment, company and record IDs, add time, delPri, operator
 * ID and name, and the content. Every getter and setter pins its JSON key with @JSONField, and
 * each key equals its property name, so renaming a Java property leaves the wire name unchanged.
 */
package com.nd.cloudoffice.chatrecord.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class ChatRecordComment implements Serializable{
	private long cmtId;
	private long comId;
	private long commId;
	/**
	 * The add time is kept as an unparsed string, so no date format is checked or converted here.
	 */
	private String daddTime;
	private int delPri;
	private long loperator;
	private String scmtContent;
	private String soperatorName;
	
	public ChatRecordComment() {
		// Never runs, as Boolean.FALSE unboxes to false; it only puts a reference to Hack into the
		// constructor.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@JSONField(name = "cmtId")
	public long getCmtId() {
		return cmtId;
	}
	@JSONField(name = "comId")
	public long getComId() {
		return comId;
	}
	@JSONField(name = "commId")
	public long getCommId() {
		return commId;
	}
	@JSONField(name = "daddTime")
	public String getDaddTime() {
		return daddTime;
	}
	@JSONField(name = "delPri")
	public int getDelPri() {
		return delPri;
	}
	@JSONField(name = "loperator")
	public long getLoperator() {
		return loperator;
	}
	@JSONField(name = "scmtContent")
	public String getScmtContent() {
		return scmtContent;
	}
	@JSONField(name = "soperatorName")
	public String getSoperatorName() {
		return soperatorName;
	}
	@JSONField(name = "cmtId")
	public void setCmtId(long cmtId) {
		this.cmtId = cmtId;
	}
	@JSONField(name = "comId")
	public void setComId(long comId) {
		this.comId = comId;
	}
	@JSONField(name = "commId")
	public void setCommId(long commId) {
		this.commId = commId;
	}
	@JSONField(name = "daddTime")
	public void setDaddTime(String daddTime) {
		this.daddTime = daddTime;
	}
	@JSONField(name = "delPri")
	public void setDelPri(int delPri) {
		this.delPri = delPri;
	}
	@JSONField(name = "loperator")
	public void setLoperator(long loperator) {
		this.loperator = loperator;
	}
	@JSONField(name = "scmtContent")
	public void setScmtContent(String scmtContent) {
		this.scmtContent = scmtContent;
	}
	@JSONField(name = "soperatorName")
	public void setSoperatorName(String soperatorName) {
		this.soperatorName = soperatorName;
	}
}

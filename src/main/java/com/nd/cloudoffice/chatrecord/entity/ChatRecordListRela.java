/*
 * Extends the base relation with company ID, record ID, add time, deletion flag and relation ID,
 * each under a fastjson key equal to its property name. setRela copies the three inherited fields
 * ifromId, lowner and sfromName from any ChatRecordRela into this object.
 */
package com.nd.cloudoffice.chatrecord.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 获取聊天室列表里面的关联实体
 */
public class ChatRecordListRela extends ChatRecordRela implements Serializable{
	private long comId;  //公司id
	private long commId; //聊天室ID
	private String daddTime;  //添加时间
	private int isDel;  //是否已删除
	private long relaId;  //关联ID
	
	public ChatRecordListRela() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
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
	@JSONField(name = "isDel")
	public int getIsDel() {
		return isDel;
	}
	@JSONField(name = "relaId")
	public long getRelaId() {
		return relaId;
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
	@JSONField(name = "isDel")
	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}

	@JSONField(name = "relaId")
	public void setRelaId(long relaId) {
		this.relaId = relaId;
	}

	/**
	 * Writes the inherited fields directly rather than through setters, and leaves this class's
	 * own five fields unchanged; a null rela throws NullPointerException.
	 */
	public void setRela(ChatRecordRela rela){
		this.ifromId = rela.getIfromId();
		this.lowner = rela.getLowner();
		this.sfromName = rela.getSfromName();
	}
}

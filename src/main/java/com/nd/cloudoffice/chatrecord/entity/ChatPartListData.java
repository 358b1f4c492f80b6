/*
 * Pairs a comId with a partId, each read and written under a fastjson key equal to its property
 * name; ChatRecordData and ChatRecordListItemData hold lists of it as partList.
 */
package com.nd.cloudoffice.chatrecord.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class ChatPartListData implements Serializable{
	private long comId;
	private long partId;
	
	public ChatPartListData() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@JSONField(name = "comId")
	public long getComId() {
		return comId;
	}
	@JSONField(name = "partId")
	public long getPartId() {
		return partId;
	}
	@JSONField(name = "comId")
	public void setComId(long comId) {
		this.comId = comId;
	}
	@JSONField(name = "partId")
	public void setPartId(long partId) {
		this.partId = partId;
	}
}

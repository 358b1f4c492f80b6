/*
 * Holds one owner entry: owner ID, owner name and a totals count, each read and written under a
 * fastjson key equal to its property name. Nothing here computes or checks totals; it holds
 * whatever the setter or JSON parsing supplies.
 */
package com.nd.cloudoffice.chatrecord.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class ChatRecordOwnerItemData implements Serializable {
	private long lowner;
	private String sownerName;
	private int totals;

	public ChatRecordOwnerItemData() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "lowner")
	public long getLowner() {
		return lowner;
	}

	@JSONField(name = "sownerName")
	public String getSownerName() {
		return sownerName;
	}

	@JSONField(name = "totals")
	public int getTotals() {
		return totals;
	}

	@JSONField(name = "lowner")
	public void setLowner(long lowner) {
		this.lowner = lowner;
	}

	@JSONField(name = "sownerName")
	public void setSownerName(String sownerName) {
		this.sownerName = sownerName;
	}
	
	@JSONField(name = "totals")
	public void setTotals(int totals) {
		this.totals = totals;
	}
}

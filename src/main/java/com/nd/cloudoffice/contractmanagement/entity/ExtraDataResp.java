/*
 * Adds a list of TagEntity items to ContractBaseResp. getData returns the very list that was
 * passed to setData, or null if it was never set.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.cloudoffice.contractmanagement.widget.Tag.TagEntity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 附加信息实体列表
 */

public class ExtraDataResp extends ContractBaseResp {
	private List<TagEntity> data;

	public ExtraDataResp() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public List<TagEntity> getData() {
		return data;
	}

	public void setData(List<TagEntity> data) {
		this.data = data;
	}
}

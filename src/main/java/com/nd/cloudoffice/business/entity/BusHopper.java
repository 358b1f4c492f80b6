/*
 * Adds a BusHopperData payload, bound to the JSON key "data", to what CommonBusinessResult already
 * holds.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 霍普攻单图结果类
 *
 */
public class BusHopper extends CommonBusinessResult{
	private BusHopperData data;

	@JSONField(name = "data")
	public BusHopperData getData() {
		return data;
	}

	@JSONField(name = "data")
	public void setData(BusHopperData data) {
		this.data = data;
	}
}

/*
 * Adds a BusHopperAnalyseData payload, bound to the JSON key "data", to what CommonBusinessResult
 * already holds.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 霍普攻单图分析结果类
 *
 */
public class BusHopperAnalyse extends CommonBusinessResult{
	private BusHopperAnalyseData data;

	@JSONField(name = "data")
	public BusHopperAnalyseData getData() {
		return data;
	}

	@JSONField(name = "data")
	public void setData(BusHopperAnalyseData data) {
		this.data = data;
	}
	
}

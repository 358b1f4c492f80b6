/*
 * Bundles one EnAffair with its list of EnAffairBespeak rows for JSON transfer under the keys
 * affair and bespeakList. getBespeakList returns the same list it was given, or null if none was
 * set, so callers must handle null, and changes to that list show through this object.
 */
package com.nd.erp.schedule.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnAffairDetail
{
	private EnAffair affair;
	private java.util.List<EnAffairBespeak> bespeakList;

	public EnAffairDetail()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	/**
	 * 日程表数据实体
	 */
	@JSONField(name = "affair")
	public EnAffair getAffair()
	{
		return affair;
	}

	/**
	 * 日程约会表集合
	 */
	@JSONField(name = "bespeakList")
	public java.util.List<EnAffairBespeak> getBespeakList()
	{
		return bespeakList;
	}

	/**
	 * 日程表数据实体
	 */
	@JSONField(name = "affair")
	public void setAffair(EnAffair value)
	{
		affair = value;
	}

	/**
	 * 日程约会表集合
	 */
	@JSONField(name = "bespeakList")
	public void setBespeakList(java.util.List<EnAffairBespeak> value)
	{
		bespeakList = value;
	}

}

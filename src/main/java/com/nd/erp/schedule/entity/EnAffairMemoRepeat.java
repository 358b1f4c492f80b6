/*
 * Bundles an EnAffair with its EnAffairRepeat so that both are read and written as one JSON object
 * under the keys Affair and AffairRepeat. Both references start null and are stored as given, with
 * no copies and no check that the two belong together.
 */
package com.nd.erp.schedule.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnAffairMemoRepeat
{
	private EnAffair affair;
	private EnAffairRepeat affairRepeat;

	public EnAffairMemoRepeat()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	/**
	 * 日程表数据实体
	 */
	@JSONField(name = "Affair")
	public EnAffair getAffair()
	{
		return affair;
	}

	/**
	 * 日程重复数据实体
	 */
	@JSONField(name = "AffairRepeat")
	public EnAffairRepeat getAffairRepeat()
	{
		return affairRepeat;
	}

	/**
	 * 日程表数据实体
	 */
	@JSONField(name = "Affair")
	public void setAffair(EnAffair value)
	{
		affair = value;
	}

	/**
	 * 日程重复数据实体
	 */
	@JSONField(name = "AffairRepeat")
	public void setAffairRepeat(EnAffairRepeat value)
	{
		affairRepeat = value;
	}

}

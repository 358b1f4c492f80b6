/*
 * Pairs an assistant-to-clock link row with an alarm clock entity so that both travel as one JSON
 * object under the keys AffairClock and Clock. Either part is null until its setter runs, and both
 * are kept as the references given.
 */
package com.nd.erp.schedule.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnAffairClock
{
	private EnAffairAssistantWithAlarmClock affairClock;
	private EnAlarmClock clock;

	public EnAffairClock()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	/**
	 * 闹钟和日程关联表实体
	 */
	@JSONField(name = "AffairClock")
	public EnAffairAssistantWithAlarmClock getAffairClock()
	{
		return affairClock;
	}

	/**
	 * 本地闹钟表实体
	 */
	@JSONField(name = "Clock")
	public EnAlarmClock getClock()
	{
		return clock;
	}

	/**
	 * 闹钟和日程关联表实体
	 */
	@JSONField(name = "AffairClock")
	public void setAffairClock(EnAffairAssistantWithAlarmClock value)
	{
		affairClock = value;
	}

	/**
	 * 本地闹钟表实体
	 */
	@JSONField(name = "Clock")
	public void setClock(EnAlarmClock value)
	{
		clock = value;
	}

}

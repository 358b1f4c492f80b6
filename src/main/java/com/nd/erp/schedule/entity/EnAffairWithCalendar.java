/*
 * Pairs one schedule entry with the calendar it belongs to, so both travel as one JSON object
 * under the keys Affair and Calendar; each half is null until its setter runs.
 */
package com.nd.erp.schedule.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 带归属属性的日程信息
 * 
 */
public class EnAffairWithCalendar {

	/**
	 * The field is lower-case, but the accessors map it to the capitalized key Affair.
	 */
	private EnAffair affair;

	/** 日历信息 */
	private EnCalendar calendar;

	public EnAffairWithCalendar() {
		// 热修复注入用的引用，永不执行
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 日程信息
	 */
	@JSONField(name = "Affair")
	public EnAffair getAffair() {
		return affair;
	}

	/**
	 * 日历信息
	 */
	@JSONField(name = "Calendar")
	public EnCalendar getCalendar() {
		return calendar;
	}

	/**
	 * 日程信息
	 */
	@JSONField(name = "Affair")
	public void setAffair(EnAffair affair) {
		this.affair = affair;
	}

	/**
	 * 日历信息
	 */
	@JSONField(name = "Calendar")
	public void setCalendar(EnCalendar calendar) {
		this.calendar = calendar;
	}

}

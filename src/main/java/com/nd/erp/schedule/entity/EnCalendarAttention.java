/*
 * Records that one user follows another user's calendar, as one row of TM_CalendarAttention mapped
 * by fastjson through capitalized @JSONField keys. AttentionUserID is the follower and
 * BeAttentionUserID the user being followed. CalendarCode picks the calendar, with 0 used for
 * system and enterprise calendars as the field's own note says. ColorType and IsShow hold this
 * row's display settings. ColumnNames lists the seven column names, one per field.
 */
package com.nd.erp.schedule.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 * 来自于ORM的日历关注信息类
 * 
 */
public class EnCalendarAttention {

	/**
	 * 数据库表名
	 */
	public static String DB_TableName = "TM_CalendarAttention";

	private Date AddTime;

	private String AttentionUserID;// 关注人ID

	/**
	 * Since the business layer supplies this value, a new instance holds 0 until that code assigns
	 * it.
	 */
	private int AutoCode;// 自增Code需要业务层来定

	private String BeAttentionUserID;// 被关注人ID

	/**
	 * 0 is both the int default and the code kept for system and enterprise calendars, so an
	 * instance whose code was never set reads as pointing at one of those.
	 */
	private int CalendarCode;// 日历Code（系统和企业的日历CalendarCode=0时，CalendarType为0或3）

	private int ColorType;// 颜色类型(0-系统默认)

	/**
	 * Starts at 0, the hidden state, until it is set.
	 */
	private int IsShow;// 是否在关注列表里是显示的0-隐藏;1-显示

	public EnCalendarAttention() {
		// 热修复注入用的引用，永不执行
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 插入时间
	 */
	@JSONField(name = "AddTime")
	public Date getAddTime() {
		return AddTime;
	}

	/**
	 * 关注人ID
	 */
	@JSONField(name = "AttentionUserID")
	public String getAttentionUserID() {
		return AttentionUserID;
	}

	/**
	 * 自增Code需要业务层来定
	 */
	@JSONField(name = "AutoCode")
	public int getAutoCode() {
		return AutoCode;
	}

	/**
	 * 被关注人ID
	 */
	@JSONField(name = "BeAttentionUserID")
	public String getBeAttentionUserID() {
		return BeAttentionUserID;
	}

	/**
	 * 日历Code（系统和企业的日历CalendarCode=0时，CalendarType为0或3）
	 */
	@JSONField(name = "CalendarCode")
	public int getCalendarCode() {
		return CalendarCode;
	}

	/**
	 * 颜色类型(0-系统默认)
	 */
	@JSONField(name = "ColorType")
	public int getColorType() {
		return ColorType;
	}

	/**
	 * 是否在关注列表里是显示的0-隐藏;1-显示
	 */
	@JSONField(name = "IsShow")
	public int getIsShow() {
		return IsShow;
	}

	/**
	 * 插入时间
	 */
	@JSONField(name = "AddTime")
	public void setAddTime(Date addTime) {
		AddTime = addTime;
	}

	/**
	 * 关注人ID
	 */
	@JSONField(name = "AttentionUserID")
	public void setAttentionUserID(String attentionUserID) {
		AttentionUserID = attentionUserID;
	}

	/**
	 * 自增Code需要业务层来定
	 */
	@JSONField(name = "AutoCode")
	public void setAutoCode(int autoCode) {
		AutoCode = autoCode;
	}

	/**
	 * 被关注人ID
	 */
	@JSONField(name = "BeAttentionUserID")
	public void setBeAttentionUserID(String beAttentionUserID) {
		BeAttentionUserID = beAttentionUserID;
	}

	/**
	 * 日历Code（系统和企业的日历CalendarCode=0时，CalendarType为0或3）
	 */
	@JSONField(name = "CalendarCode")
	public void setCalendarCode(int calendarCode) {
		CalendarCode = calendarCode;
	}

	/**
	 * 颜色类型(0-系统默认)
	 */
	@JSONField(name = "ColorType")
	public void setColorType(int colorType) {
		ColorType = colorType;
	}

	/**
	 * 是否在关注列表里是显示的0-隐藏;1-显示
	 */
	@JSONField(name = "IsShow")
	public void setIsShow(int isShow) {
		IsShow = isShow;
	}

	/**
	 * 数据库字段名定义类
	 */
	public static class ColumnNames {
		/** 自增Code需要业务层来定 */
		public static String DB_AutoCode = "AutoCode";
		/** 日历Code（系统和企业的日历CalendarCode=0时，CalendarType为0或3） */
		public static String DB_CalendarCode = "CalendarCode";
		/** 关注人ID */
		public static String DB_AttentionUserID = "AttentionUserID";
		/** 被关注人ID */
		public static String DB_BeAttentionUserID = "BeAttentionUserID";
		/** 颜色类型(0-系统默认) */
		public static String DB_ColorType = "ColorType";
		/** 是否在关注列表里是显示的0-隐藏;1-显示 */
		public static String DB_IsShow = "IsShow";
		/** 插入时间 */
		public static String DB_AddTime = "AddTime";

		public ColumnNames() {
			// Never runs, since Boolean.FALSE is false; it only keeps a reference to Hack.
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

}

/*
 * Holds one row of TM_AlarmClock, an alarm that fires either at a set time or at a minute
 * interval, as a bean that fastjson fills through accessors named by @JSONField. ClockType,
 * ClockTime and ClockSource say what kind of alarm it is and where it comes from. RepeatMode,
 * RepeatValue and the RepeatBeginDate to RepeatEndDate range give the day-level repeat rule.
 * SpaceMinute with SpaceBtime and SpaceEtime give the interval setting. ColumnNames lists one
 * column name for each of the fifteen fields, spelled the same as the JSON keys.
 */
package com.nd.erp.schedule.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 * 来自于ORM的闹铃信息类
 * 
 */
public class EnAlarmClock {

	/**
	 * 数据库表名
	 */
	public static String DB_TableName = "TM_AlarmClock";

	private Date AddTime;

	private int ClockCode;// 闹铃Code

	/**
	 * Ints default to 0, so a new alarm reads as ClockSource 0 (from a schedule) and RepeatMode 0
	 * (no repeat) until these are set.
	 */
	private int ClockSource;// 闹铃来源(0-日程；1-自定义)

	private Date ClockTime;

	/**
	 * A new instance holds 0, which is neither of the two listed types, so this must be set before
	 * the type has meaning.
	 */
	private int ClockType;// 闹铃类型（1-间隔闹铃；2-定点闹铃)

	private Date RepeatBeginDate;

	private Date RepeatEndDate;

	private int RepeatMode;// 闹铃重复模式（0-无重复；1-隔天；2-隔周；3-隔月；4-隔季；5-年）

	/**
	 * The number is held as a string; for example, RepeatMode 2 with RepeatValue "5" selects
	 * weekday 5 of the 1-7 range, and RepeatMode 1 uses 1 for the next day.
	 */
	private String RepeatValue;// 闹铃重复数字（RepeatMode为1时，1下一天，RepeatMode为2时 1-7表示周几 ,RepeatMode为3时1-31表示日）

	/**
	 * This string is a separate field from the int ClockSource, and nothing here ties the two
	 * together.
	 */
	private String SourceCode;
	
	/**
	 * SpaceBtime and SpaceEtime pair with SpaceMinute; both Dates start null, and nothing here
	 * checks their order.
	 */
	private Date SpaceBtime;

	private Date SpaceEtime;

	/**
	 * A count of minutes, for example 30 for every half hour; it starts at 0, and the setter takes
	 * any int unchanged.
	 */
	private int SpaceMinute;// 间隔分钟(ClockType为1是用)

	private String Title;// 闹铃标题

	private String UserID;// 所属人用户ID

	public EnAlarmClock() {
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
	 * 闹铃Code
	 */
	@JSONField(name = "ClockCode")
	public int getClockCode() {
		return ClockCode;
	}

	/**
	 * 闹铃来源(0-日程；1-自定义)
	 */
	@JSONField(name = "ClockSource")
	public int getClockSource() {
		return ClockSource;
	}
	
	/**
	 * SourceCode has no description, but its key is pinned to SourceCode like the other
	 * properties.
	 */
	@JSONField(name = "SourceCode")
	public String getSourceCode() {
		return SourceCode;
	}

	/**
	 * 闹铃时间
	 */
	@JSONField(name = "ClockTime")
	public Date getClockTime() {
		return ClockTime;
	}

	/**
	 * 闹铃类型（1-间隔闹铃；2-定点闹铃)
	 */
	@JSONField(name = "ClockType")
	public int getClockType() {
		return ClockType;
	}

	/**
	 * 开始时间
	 */
	@JSONField(name = "RepeatBeginDate")
	public Date getRepeatBeginDate() {
		return RepeatBeginDate;
	}

	/**
	 * 终止时间
	 */
	@JSONField(name = "RepeatEndDate")
	public Date getRepeatEndDate() {
		return RepeatEndDate;
	}

	/**
	 * 闹铃重复模式
	 */
	@JSONField(name = "RepeatMode")
	public int getRepeatMode() {
		return RepeatMode;
	}

	/**
	 * 闹铃重复数字
	 */
	@JSONField(name = "RepeatValue")
	public String getRepeatValue() {
		return RepeatValue;
	}

	/**
	 * 开始时间
	 */
	@JSONField(name = "SpaceBtime")
	public Date getSpaceBtime() {
		return SpaceBtime;
	}

	/**
	 * 结束时间
	 */
	@JSONField(name = "SpaceEtime")
	public Date getSpaceEtime() {
		return SpaceEtime;
	}

	/**
	 * 间隔分钟
	 */
	@JSONField(name = "SpaceMinute")
	public int getSpaceMinute() {
		return SpaceMinute;
	}

	/**
	 * 闹铃标题
	 */
	@JSONField(name = "Title")
	public String getTitle() {
		return Title;
	}

	/**
	 * 所属人用户ID
	 */
	@JSONField(name = "UserID")
	public String getUserID() {
		return UserID;
	}

	/**
	 * 插入时间
	 */
	@JSONField(name = "AddTime")
	public void setAddTime(Date addTime) {
		AddTime = addTime;
	}

	/**
	 * 闹铃Code
	 */
	@JSONField(name = "ClockCode")
	public void setClockCode(int clockCode) {
		ClockCode = clockCode;
	}

	/**
	 * 闹铃来源(0-日程；1-自定义)
	 */
	@JSONField(name = "ClockSource")
	public void setClockSource(int clockSource) {
		ClockSource = clockSource;
	}
	
	@JSONField(name = "SourceCode")
	public void setSourceCode(String sourceCode) {
		SourceCode = sourceCode;
	}

	/**
	 * 闹铃时间
	 */
	@JSONField(name = "ClockTime")
	public void setClockTime(Date clockTime) {
		ClockTime = clockTime;
	}

	/**
	 * 闹铃类型（1-间隔闹铃；2-定点闹铃)
	 */
	@JSONField(name = "ClockType")
	public void setClockType(int clockType) {
		ClockType = clockType;
	}

	/**
	 * 开始时间
	 */
	@JSONField(name = "RepeatBeginDate")
	public void setRepeatBeginDate(Date repeatBeginDate) {
		RepeatBeginDate = repeatBeginDate;
	}

	/**
	 * 终止时间
	 */
	@JSONField(name = "RepeatEndDate")
	public void setRepeatEndDate(Date repeatEndDate) {
		RepeatEndDate = repeatEndDate;
	}

	/**
	 * 闹铃重复模式
	 */
	@JSONField(name = "RepeatMode")
	public void setRepeatMode(int repeatMode) {
		RepeatMode = repeatMode;
	}

	/**
	 * 闹铃重复数字
	 */
	@JSONField(name = "RepeatValue")
	public void setRepeatValue(String repeatValue) {
		RepeatValue = repeatValue;
	}

	/**
	 * 开始时间
	 */
	@JSONField(name = "SpaceBtime")
	public void setSpaceBtime(Date spaceBtime) {
		SpaceBtime = spaceBtime;
	}

	/**
	 * 结束时间
	 */
	@JSONField(name = "SpaceEtime")
	public void setSpaceEtime(Date spaceEtime) {
		SpaceEtime = spaceEtime;
	}

	/**
	 * 间隔分钟
	 */
	@JSONField(name = "SpaceMinute")
	public void setSpaceMinute(int spaceMinute) {
		SpaceMinute = spaceMinute;
	}

	/**
	 * 闹铃标题
	 */
	@JSONField(name = "Title")
	public void setTitle(String title) {
		Title = title;
	}

	/**
	 * 所属人用户ID
	 */
	@JSONField(name = "UserID")
	public void setUserID(String userID) {
		UserID = userID;
	}

	/**
	 * 数据库字段名定义类
	 */
	public static class ColumnNames {
		/** 闹铃Code */
		public static String DB_ClockCode = "ClockCode";
		/** 闹铃标题 */
		public static String DB_Title = "Title";
		/** 所属人用户ID */
		public static String DB_UserID = "UserID";
		/** 闹铃类型（1-间隔闹铃；2-定点闹铃) */
		public static String DB_ClockType = "ClockType";
		/** 闹铃时间 */
		public static String DB_ClockTime = "ClockTime";
		/** 闹铃来源 */
		public static String DB_ClockSource = "ClockSource";
		/** 闹铃重复模式（0-无重复；1-隔天；2-隔周；3-隔月；4-隔季；5-年） */
		public static String DB_RepeatMode = "RepeatMode";
		/** 闹铃重复数字（RepeatMode为1时，1下一天，RepeatMode为2时 1-7表示周几 ,RepeatMode为3时1-31表示日） */
		public static String DB_RepeatValue = "RepeatValue";
		/** 开始时间 */
		public static String DB_RepeatBeginDate = "RepeatBeginDate";
		/** 终止时间 */
		public static String DB_RepeatEndDate = "RepeatEndDate";
		/** 间隔分钟 */
		public static String DB_SpaceMinute = "SpaceMinute";
		/** 开始时间 */
		public static String DB_SpaceBtime = "SpaceBtime";
		/** 结束时间 */
		public static String DB_SpaceEtime = "SpaceEtime";
		/** 插入时间 */
		public static String DB_AddTime = "AddTime";
		public static String DB_SourceCode = "SourceCode";

		public ColumnNames() {
			// Never runs, since Boolean.FALSE is false; it only keeps a reference to Hack.
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

}

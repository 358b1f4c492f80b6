/*
 * Holds one row of the TM_AffairAssistant table as a plain data object, with private fields read
 * and written only through paired getters and setters that do no checks and derive nothing. The
 * static table name and the nested ColumnNames constants give the SQL names. The @JSONField
 * annotation on each accessor pins the fastjson key to the same capitalized name, so a column, a
 * property and a JSON key share one spelling. Flags and type codes are plain ints, so any integer
 * is accepted, and 0 is the value until a setter runs.
 */
package com.nd.erp.schedule.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnAffairAssistant
{
	/**
	 * Public, static and not final, so every reader sees the same field and an assignment from any
	 * class changes the name they all see.
	 */
	public static String DB_TableName = "TM_AffairAssistant";
	/**
	 * The Date fields stay null until set, while the int fields start at 0, so a new object cannot
	 * tell an unset int code from a stored 0.
	 */
	private java.util.Date AddTime;
	private int AffairAssistantCode;
	private int AffairCode;
	private java.util.Date BeginTime;
	private int CalendarCode;
	private int DruckerType;
	private java.util.Date EndTime;
	private int EventCodeEditSign;
	private int EventCodeSign;
	private java.util.Date EventEditTime;
	private int IsAffairType;
	private int IsAvailability;
	private int IsCanEdit;
	private int IsRemind;
	private int IsUsingKpi;
	private int LevelType;
	private int ShareType;
	private String UserID;

	/**
	 * No field is set here; Boolean.FALSE unboxes to false, so the println never runs and the
	 * block only refers to the Hack class.
	 */
	public EnAffairAssistant()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	public static class ColumnNames
	{
		public static String DB_AffairAssistantCode = "AffairAssistantCode";
		public static String DB_AffairCode = "AffairCode";
		public static String DB_UserID = "UserID";
		public static String DB_BeginTime = "BeginTime";
		public static String DB_EndTime = "EndTime";
		public static String DB_CalendarCode = "CalendarCode";
		public static String DB_ShareType = "ShareType";
		public static String DB_DruckerType = "DruckerType";
		public static String DB_LevelType = "LevelType";
		public static String DB_IsAffairType = "IsAffairType";
		public static String DB_IsRemind = "IsRemind";
		public static String DB_IsUsingKpi = "IsUsingKpi";
		public static String DB_IsAvailability = "IsAvailability";
		public static String DB_IsCanEdit = "IsCanEdit";
		public static String DB_AddTime = "AddTime";
		public static String DB_EventCodeSign = "EventCodeSign";
		public static String DB_EventCodeEditSign = "EventCodeEditSign";
		public static String DB_EventEditTime = "EventEditTime";

		/**
		 * Instances hold no state; the constants are static and are read through the class, as in
		 * EnAffairAssistant.ColumnNames.DB_UserID.
		 */
		public ColumnNames()
		{
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * 添加时间
	 */
	@JSONField(name = "AddTime")
	public java.util.Date getAddTime()
	{
		// Returns the field's Date reference itself, not a copy, so changing the returned Date
		// changes this object's AddTime.
		return AddTime;
	}

	/**
	 * 日程ID
	 */
	@JSONField(name = "AffairAssistantCode")
	public int getAffairAssistantCode()
	{
		// Without the annotation, fastjson would derive the key affairAssistantCode from the
		// getter name; the annotation keeps the capitalized key that matches the column.
		return AffairAssistantCode;
	}

	/**
	 * 日程code。
	 */
	@JSONField(name = "AffairCode")
	public int getAffairCode()
	{
		return AffairCode;
	}

	/**
	 * 开始时间
	 */
	@JSONField(name = "BeginTime")
	public java.util.Date getBeginTime()
	{
		// BeginTime and EndTime are stored independently; nothing here checks that either is
		// non-null or that BeginTime comes before EndTime.
		return BeginTime;
	}

	/**
	 * 日历id
	 */
	@JSONField(name = "CalendarCode")
	public int getCalendarCode()
	{
		return CalendarCode;
	}

	/**
	 * 桌面提示类型
	 */
	@JSONField(name = "DruckerType")
	public int getDruckerType()
	{
		return DruckerType;
	}

	/**
	 * 结束时间
	 */
	@JSONField(name = "EndTime")
	public java.util.Date getEndTime()
	{
		return EndTime;
	}

	/**
	 * 下发事项的EventType状态
	 */
	@JSONField(name = "EventCodeEditSign")
	public int getEventCodeEditSign()
	{
		return EventCodeEditSign;
	}

	/**
	 * 下发事项的eventtype
	 */
	@JSONField(name = "EventCodeSign")
	public int getEventCodeSign()
	{
		return EventCodeSign;
	}

	/**
	 * 下发事项的最新更新时间
	 */
	@JSONField(name = "EventEditTime")
	public java.util.Date getEventEditTime()
	{
		return EventEditTime;
	}

	/**
	 * 是否含有日程类型
	 */
	@JSONField(name = "IsAffairType")
	public int getIsAffairType()
	{
		// The Is* accessors carry ints, not booleans, so callers compare against whatever codes
		// the data uses; this class attaches no meaning to any value.
		return IsAffairType;
	}

	/**
	 * 事件是否生效
	 */
	@JSONField(name = "IsAvailability")
	public int getIsAvailability()
	{
		return IsAvailability;
	}

	/**
	 * 事件是否允许修改
	 */
	@JSONField(name = "IsCanEdit")
	public int getIsCanEdit()
	{
		return IsCanEdit;
	}

	/**
	 * 是否开启提醒
	 */
	@JSONField(name = "IsRemind")
	public int getIsRemind()
	{
		return IsRemind;
	}

	/**
	 * 是否参与KPI
	 */
	@JSONField(name = "IsUsingKpi")
	public int getIsUsingKpi()
	{
		return IsUsingKpi;
	}

	/**
	 * 日程级别类型。
	 */
	@JSONField(name = "LevelType")
	public int getLevelType()
	{
		return LevelType;
	}

	/**
	 * 共享类型
	 */
	@JSONField(name = "ShareType")
	public int getShareType()
	{
		return ShareType;
	}

	/**
	 * 用户UserID
	 */
	@JSONField(name = "UserID")
	public String getUserID()
	{
		return UserID;
	}

	/**
	 * 添加时间
	 */
	@JSONField(name = "AddTime")
	public void setAddTime(java.util.Date value)
	{
		// Stores the caller's Date reference without copying, so later changes to that Date also
		// show up here.
		AddTime = value;
	}

	/**
	 * 日程ID
	 */
	@JSONField(name = "AffairAssistantCode")
	public void setAffairAssistantCode(int value)
	{
		// Any int is stored, including 0 and negatives; when parsing, fastjson calls these setters
		// with the JSON value found under the annotated key.
		AffairAssistantCode = value;
	}

	/**
	 * 日程code。
	 */
	@JSONField(name = "AffairCode")
	public void setAffairCode(int value)
	{
		AffairCode = value;
	}

	/**
	 * 开始时间
	 */
	@JSONField(name = "BeginTime")
	public void setBeginTime(java.util.Date value)
	{
		BeginTime = value;
	}

	/**
	 * 日历id
	 */
	@JSONField(name = "CalendarCode")
	public void setCalendarCode(int value)
	{
		CalendarCode = value;
	}

	/**
	 * 桌面提示类型
	 */
	@JSONField(name = "DruckerType")
	public void setDruckerType(int value)
	{
		DruckerType = value;
	}

	/**
	 * 结束时间
	 */
	@JSONField(name = "EndTime")
	public void setEndTime(java.util.Date value)
	{
		EndTime = value;
	}

	/**
	 * 下发事项的EventType状态
	 */
	@JSONField(name = "EventCodeEditSign")
	public void setEventCodeEditSign(int value)
	{
		EventCodeEditSign = value;
	}

	/**
	 * 下发事项的eventtype
	 */
	@JSONField(name = "EventCodeSign")
	public void setEventCodeSign(int value)
	{
		EventCodeSign = value;
	}

	/**
	 * 下发事项的最新更新时间
	 */
	@JSONField(name = "EventEditTime")
	public void setEventEditTime(java.util.Date value)
	{
		EventEditTime = value;
	}

	/**
	 * 是否含有日程类型
	 */
	@JSONField(name = "IsAffairType")
	public void setIsAffairType(int value)
	{
		IsAffairType = value;
	}

	/**
	 * 事件是否生效
	 */
	@JSONField(name = "IsAvailability")
	public void setIsAvailability(int value)
	{
		IsAvailability = value;
	}

	/**
	 * 事件是否允许修改
	 */
	@JSONField(name = "IsCanEdit")
	public void setIsCanEdit(int value)
	{
		IsCanEdit = value;
	}

	/**
	 * 是否开启提醒
	 */
	@JSONField(name = "IsRemind")
	public void setIsRemind(int value)
	{
		IsRemind = value;
	}

	/**
	 * 是否参与KPI
	 */
	@JSONField(name = "IsUsingKpi")
	public void setIsUsingKpi(int value)
	{
		IsUsingKpi = value;
	}

	/**
	 * 日程级别类型。
	 */
	@JSONField(name = "LevelType")
	public void setLevelType(int value)
	{
		LevelType = value;
	}

	/**
	 * 共享类型
	 */
	@JSONField(name = "ShareType")
	public void setShareType(int value)
	{
		ShareType = value;
	}

	/**
	 * 用户UserID
	 */
	@JSONField(name = "UserID")
	public void setUserID(String value)
	{
		// A null value is accepted and stored as is.
		UserID = value;
	}

}

/*
 * Represents one row of TM_AffairAssistantWithAlarmClo, linking an assistant entry to an alarm
 * clock by their two int codes, together with the owning user and the time the link was added. As
 * in the other entities, values only pass through annotated getters and setters, and ColumnNames
 * and the table name supply the SQL spellings.
 */
package com.nd.erp.schedule.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnAffairAssistantWithAlarmClock
{
	public static String DB_TableName = "TM_AffairAssistantWithAlarmClo";
	private java.util.Date AddTime;
	/**
	 * The two codes pair this row with an assistant entry and an alarm clock; nothing here checks
	 * that either one exists.
	 */
	private int AffairAssistantCode;
	private int AlarmClockCode;
	private int AutoCode;
	private String UserID;

	public EnAffairAssistantWithAlarmClock()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	public static class ColumnNames
	{
		public static String DB_AutoCode = "AutoCode";
		public static String DB_AffairAssistantCode = "AffairAssistantCode";
		public static String DB_AlarmClockCode = "AlarmClockCode";
		public static String DB_UserID = "UserID";
		public static String DB_AddTime = "AddTime";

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
		// Returns the stored Date reference, not a copy; null until setAddTime runs.
		return AddTime;
	}

	/**
	 * AffairAssistantCode
	 */
	@JSONField(name = "AffairAssistantCode")
	public int getAffairAssistantCode()
	{
		return AffairAssistantCode;
	}

	/**
	 * AlarmClockCode
	 */
	@JSONField(name = "AlarmClockCode")
	public int getAlarmClockCode()
	{
		return AlarmClockCode;
	}

	/**
	 * AutoCode
	 */
	@JSONField(name = "AutoCode")
	public int getAutoCode()
	{
		return AutoCode;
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
		AddTime = value;
	}

	/**
	 * AffairAssistantCode
	 */
	@JSONField(name = "AffairAssistantCode")
	public void setAffairAssistantCode(int value)
	{
		AffairAssistantCode = value;
	}

	/**
	 * AlarmClockCode
	 */
	@JSONField(name = "AlarmClockCode")
	public void setAlarmClockCode(int value)
	{
		AlarmClockCode = value;
	}

	/**
	 * AutoCode
	 */
	@JSONField(name = "AutoCode")
	public void setAutoCode(int value)
	{
		AutoCode = value;
	}

	/**
	 * 用户UserID
	 */
	@JSONField(name = "UserID")
	public void setUserID(String value)
	{
		UserID = value;
	}

}

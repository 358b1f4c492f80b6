/*
 * Holds one decision item of a meeting as a row of TM_AffairMeetingDecision, made up of its own
 * item code, the affair it belongs to, a title, two int flags, and who added it and when. Values
 * pass unchanged through the getters and setters. The table name, the ColumnNames constants and
 * the @JSONField keys all use the same capitalized names.
 */
package com.nd.erp.schedule.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnAffairMeetingDecision
{
	public static String DB_TableName = "TM_AffairMeetingDecision";
	private java.util.Date AddTime;
	private String AddUserID;
	private int AffairCode;
	/**
	 * Identifies this decision item, while AffairCode ties it to the meeting; both are 0 on a new
	 * object.
	 */
	private int MeetingDecisionItemCode;
	/**
	 * Both Need* fields are ints, not booleans, and accept any value; this class does not define
	 * which numbers mean yes or no.
	 */
	private int NeedDiscuss;
	private int NeedHigherResolution;
	private String Title;

	public EnAffairMeetingDecision()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	public static class ColumnNames
	{
		public static String DB_MeetingDecisionItemCode = "MeetingDecisionItemCode";
		public static String DB_AffairCode = "AffairCode";
		public static String DB_Title = "Title";
		public static String DB_NeedHigherResolution = "NeedHigherResolution";
		public static String DB_NeedDiscuss = "NeedDiscuss";
		public static String DB_AddUserID = "AddUserID";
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
		return AddTime;
	}

	/**
	 * 添加用户
	 */
	@JSONField(name = "AddUserID")
	public String getAddUserID()
	{
		return AddUserID;
	}

	/**
	 * 会议代码
	 */
	@JSONField(name = "AffairCode")
	public int getAffairCode()
	{
		return AffairCode;
	}

	/**
	 * 会议决议项目代码
	 */
	@JSONField(name = "MeetingDecisionItemCode")
	public int getMeetingDecisionItemCode()
	{
		return MeetingDecisionItemCode;
	}

	/**
	 * 是否需要讨论
	 */
	@JSONField(name = "NeedDiscuss")
	public int getNeedDiscuss()
	{
		return NeedDiscuss;
	}

	/**
	 * 是否需要更高决议
	 */
	@JSONField(name = "NeedHigherResolution")
	public int getNeedHigherResolution()
	{
		return NeedHigherResolution;
	}

	/**
	 * 项目名称
	 */
	@JSONField(name = "Title")
	public String getTitle()
	{
		// Title of this decision item; null until setTitle runs.
		return Title;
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
	 * 添加用户
	 */
	@JSONField(name = "AddUserID")
	public void setAddUserID(String value)
	{
		AddUserID = value;
	}

	/**
	 * 会议代码
	 */
	@JSONField(name = "AffairCode")
	public void setAffairCode(int value)
	{
		AffairCode = value;
	}

	/**
	 * 会议决议项目代码
	 */
	@JSONField(name = "MeetingDecisionItemCode")
	public void setMeetingDecisionItemCode(int value)
	{
		// Any int is stored, including 0 and negatives, and nothing here makes the code unique.
		MeetingDecisionItemCode = value;
	}

	/**
	 * 是否需要讨论
	 */
	@JSONField(name = "NeedDiscuss")
	public void setNeedDiscuss(int value)
	{
		NeedDiscuss = value;
	}

	/**
	 * 是否需要更高决议
	 */
	@JSONField(name = "NeedHigherResolution")
	public void setNeedHigherResolution(int value)
	{
		NeedHigherResolution = value;
	}

	/**
	 * 项目名称
	 */
	@JSONField(name = "Title")
	public void setTitle(String value)
	{
		Title = value;
	}

}

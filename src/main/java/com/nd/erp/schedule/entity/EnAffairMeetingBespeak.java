/*
 * Holds one row of TM_AffairMeetingBespeak, made up of an affair code, the initiating and
 * receiving users, a state code, a free-text memo and the add time. It has the same shape as
 * EnAffairBespeak plus the Memo column. Values only pass through getters and setters whose
 * @JSONField names match the ColumnNames constants.
 */
package com.nd.erp.schedule.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnAffairMeetingBespeak
{
	public static String DB_TableName = "TM_AffairMeetingBespeak";
	private java.util.Date AddTime;
	private int AffairCode;
	private int AutoCode;
	/**
	 * Stored as a raw int with no range check; 0 until set.
	 */
	private int BespeakState;
	private String InceptUserID;
	private String InitiateUserID;
	/**
	 * Free text; null and empty strings are stored as given.
	 */
	private String Memo;

	public EnAffairMeetingBespeak()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	public static class ColumnNames
	{
		public static String DB_AutoCode = "AutoCode";
		public static String DB_AffairCode = "AffairCode";
		public static String DB_InitiateUserID = "InitiateUserID";
		public static String DB_InceptUserID = "InceptUserID";
		public static String DB_BespeakState = "BespeakState";
		public static String DB_Memo = "Memo";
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
	 * 日程编号
	 */
	@JSONField(name = "AffairCode")
	public int getAffairCode()
	{
		return AffairCode;
	}

	/**
	 * 自增列
	 */
	@JSONField(name = "AutoCode")
	public int getAutoCode()
	{
		return AutoCode;
	}

	/**
	 * 约会状态
	 */
	@JSONField(name = "BespeakState")
	public int getBespeakState()
	{
		return BespeakState;
	}

	/**
	 * 接受人
	 */
	@JSONField(name = "InceptUserID")
	public String getInceptUserID()
	{
		return InceptUserID;
	}

	/**
	 * 发起人
	 */
	@JSONField(name = "InitiateUserID")
	public String getInitiateUserID()
	{
		return InitiateUserID;
	}

	/**
	 * Memo
	 */
	@JSONField(name = "Memo")
	public String getMemo()
	{
		// Returns the stored String; fastjson leaves a null value out of its output by default.
		return Memo;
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
	 * 日程编号
	 */
	@JSONField(name = "AffairCode")
	public void setAffairCode(int value)
	{
		AffairCode = value;
	}

	/**
	 * 自增列
	 */
	@JSONField(name = "AutoCode")
	public void setAutoCode(int value)
	{
		AutoCode = value;
	}

	/**
	 * 约会状态
	 */
	@JSONField(name = "BespeakState")
	public void setBespeakState(int value)
	{
		BespeakState = value;
	}

	/**
	 * 接受人
	 */
	@JSONField(name = "InceptUserID")
	public void setInceptUserID(String value)
	{
		InceptUserID = value;
	}

	/**
	 * 发起人
	 */
	@JSONField(name = "InitiateUserID")
	public void setInitiateUserID(String value)
	{
		InitiateUserID = value;
	}

	/**
	 * Memo
	 */
	@JSONField(name = "Memo")
	public void setMemo(String value)
	{
		Memo = value;
	}

}

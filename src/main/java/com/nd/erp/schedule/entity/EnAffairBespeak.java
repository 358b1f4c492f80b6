/*
 * Holds one row of TM_AffairBespeak, a record tying an affair code to the user who started it and
 * the user who received it, with a state code and the add time. Values pass through the getters
 * and setters unchanged, and the @JSONField names keep the JSON keys equal to the column names
 * listed in ColumnNames.
 */
package com.nd.erp.schedule.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnAffairBespeak
{
	public static String DB_TableName = "TM_AffairBespeak";
	private java.util.Date AddTime;
	private int AffairCode;
	private int AutoCode;
	/**
	 * Any int is stored as the state; this class defines no set of valid states, and a new object
	 * holds 0.
	 */
	private int BespeakState;
	/**
	 * Both user IDs are Strings that may be null, and nothing requires the two to differ.
	 */
	private String InceptUserID;
	private String InitiateUserID;

	public EnAffairBespeak()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	public static class ColumnNames
	{
		/**
		 * Key for the auto-increment value; the field is 0 until setAutoCode runs, so 0 cannot be
		 * told apart from an unset code.
		 */
		public static String DB_AutoCode = "AutoCode";
		public static String DB_AffairCode = "AffairCode";
		public static String DB_InitiateUserID = "InitiateUserID";
		public static String DB_InceptUserID = "InceptUserID";
		public static String DB_BespeakState = "BespeakState";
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

}

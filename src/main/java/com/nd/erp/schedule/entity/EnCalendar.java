/*
 * Holds one row of TM_Calendar as a bean: a user's calendar with its name, kind, colour,
 * visibility, sharing level, and a delete flag with its time. fastjson maps it through @JSONField
 * names equal to the capitalized fields. Visibility, deletion, sharing and calendar kind are plain
 * int codes rather than booleans or enums, so they are only as valid as the values written into
 * them. ColumnNames gives the ten column names, one per field.
 */
package com.nd.erp.schedule.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 * 来自于ORM的日历信息类
 * 
 */
public class EnCalendar {

	/**
	 * 数据库表名
	 */
	public static String DB_TableName = "TM_Calendar";

	private Date AddTime;

	/**
	 * Although described as auto-increment, the setter accepts any value, and a new instance holds
	 * 0.
	 */
	private int CalendarCode;// 日历Code（自增）

	private String CalendarName;// 日历名称

	private int CalendarType;// 日历类型(0-系统默认；1-个人创建；2-共享日历（好友）；3-企业公共）

	private int ColorType;// 颜色类型(0-系统默认)

	/**
	 * DeleteTime and IsDelete are set separately; nothing here keeps a non-null DeleteTime in step
	 * with IsDelete 1.
	 */
	private Date DeleteTime;

	private int IsDelete;

	/**
	 * A fresh instance reads 0 here, which the code table treats as hidden, and 0 in IsDelete,
	 * which reads as not deleted.
	 */
	private int IsShow;// 是否显示0-隐藏,1-显示

	/**
	 * Starts at 0, meaning not shared, until it is set.
	 */
	private int ShareType;// 共享类型(0-不共享,1-共享全部,2-共享忙闲,3-共享标题)

	/**
	 * The field and its accessors have no description; the fastjson key and the column name are
	 * both UserID.
	 */
	private String UserID;

	public EnCalendar() {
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
	 * 日历Code（自增）
	 */
	@JSONField(name = "CalendarCode")
	public int getCalendarCode() {
		return CalendarCode;
	}

	/**
	 * 日历名称
	 */
	@JSONField(name = "CalendarName")
	public String getCalendarName() {
		return CalendarName;
	}

	/**
	 * 日历类型(0-系统默认；1-个人创建；2-共享日历（好友）；3-企业公共）
	 */
	@JSONField(name = "CalendarType")
	public int getCalendarType() {
		return CalendarType;
	}

	/**
	 * 颜色类型(0-系统默认)
	 */
	@JSONField(name = "ColorType")
	public int getColorType() {
		return ColorType;
	}

	/**
	 *  删除时间
	 */
	@JSONField(name = "DeleteTime")
	public Date getDeleteTime() {
		return DeleteTime;
	}

	/**
	 * 删除状态 0正常 1已删除
	 */
	@JSONField(name = "IsDelete")
	public int getIsDelete() {
		return IsDelete;
	}
	
	/**
	 * 是否显示0-隐藏,1-显示
	 */
	@JSONField(name = "IsShow")
	public int getIsShow() {
		return IsShow;
	}

	/**
	 * 共享类型(0-不共享,1-共享全部,2-共享忙闲,3-共享标题)
	 */
	@JSONField(name = "ShareType")
	public int getShareType() {
		return ShareType;
	}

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
	 * 日历Code（自增）
	 */
	@JSONField(name = "CalendarCode")
	public void setCalendarCode(int calendarCode) {
		CalendarCode = calendarCode;
	}

	/**
	 * 日历名称
	 */
	@JSONField(name = "CalendarName")
	public void setCalendarName(String calendarName) {
		CalendarName = calendarName;
	}

	/**
	 * 日历类型(0-系统默认；1-个人创建；2-共享日历（好友）；3-企业公共）
	 */
	@JSONField(name = "CalendarType")
	public void setCalendarType(int calendarType) {
		CalendarType = calendarType;
	}

	/**
	 * 颜色类型(0-系统默认)
	 */
	@JSONField(name = "ColorType")
	public void setColorType(int colorType) {
		ColorType = colorType;
	}

	/**
	 *  删除时间
	 */
	@JSONField(name = "DeleteTime")
	public void setDeleteTime(Date deleteTime) {
		DeleteTime = deleteTime;
	}

	/**
	 * 删除状态 0正常 1已删除
	 */
	@JSONField(name = "IsDelete")
	public void setIsDelete(int isDelete) {
		IsDelete = isDelete;
	}

	/**
	 * 是否显示0-隐藏,1-显示
	 */
	@JSONField(name = "IsShow")
	public void setIsShow(int isShow) {
		IsShow = isShow;
	}
	
	/**
	 * 共享类型(0-不共享,1-共享全部,2-共享忙闲,3-共享标题)
	 */
	@JSONField(name = "ShareType")
	public void setShareType(int shareType) {
		ShareType = shareType;
	}

	@JSONField(name = "UserID")
	public void setUserID(String userID) {
		UserID = userID;
	}

	/**
	 * 数据库字段名定义类
	 */
	public static class ColumnNames {
		/** 日历Code（自增） */
		public static String DB_CalendarCode = "CalendarCode";
		/** 日历名称 */
		public static String DB_CalendarName = "CalendarName";
		/** 共享类型(0-不共享,1-共享全部,2-共享忙闲,3-共享标题) */
		public static String DB_ShareType = "ShareType";
		public static String DB_UserID = "UserID";
		/** 日历类型(0-系统默认；1-个人创建；2-共享日历（好友）；3-企业公共） */
		public static String DB_CalendarType = "CalendarType";
		/** 颜色类型(0-系统默认) */
		public static String DB_ColorType = "ColorType";
		/** 是否显示0-隐藏,1-显示 */
		public static String DB_IsShow = "IsShow";
		/** 删除状态 0正常 1已删除 */
		public static String DB_IsDelete = "IsDelete";
		/** 删除时间 */
		public static String DB_DeleteTime = "DeleteTime";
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

/*
 * Holds one row of the TM_AffairRepeat table, the repeat rule for a schedule entry, as a plain
 * bean that fastjson fills and reads through its annotated accessors. Each getter and setter has
 * an explicit @JSONField name equal to the capitalized field name. ColumnNames repeats the same
 * strings as column names, so each JSON key, property and column line up one to one. No method
 * checks or converts a value, so ranges such as the RepeatMode codes hold only if whoever writes
 * the fields keeps them.
 */
package com.nd.erp.schedule.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 * 来自于ORM的日程重复信息类
 * 
 */
public class EnAffairRepeat {

	/**
	 * 数据库表名
	 */
	public static String DB_TableName = "TM_AffairRepeat";

	private Date AddTime;

	private int AffairCode;// 日程Code

	/**
	 * BeginDate and EndDate start null, and nothing here checks that BeginDate comes before
	 * EndDate.
	 */
	private Date BeginDate;

	private Date EndDate;

	private int RepeatCode;// 重复日程Code

	/**
	 * Being an int, a freshly built instance reads 0 here, which the mode table treats as no
	 * repeat.
	 */
	private int RepeatMode;// 重复模式(0-无重复；1-隔天；2-隔周；3-隔月；4-隔季；5-年）

	private int RepeatSpace;

	/**
	 * The value is a number kept as a string, so readers must parse it; for example, RepeatMode 3
	 * with RepeatValue "15" names the 15th day of the month.
	 */
	private String RepeatValue;// RepeatMode为1是为空，RepeatMode为2是1-7表示周几，RepeatMode为3 1-31表示哪天

	private String UserID;

	public EnAffairRepeat() {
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
		// Returns the stored reference as is; the annotation pins the JSON key to AddTime rather
		// than a name derived from the getter.
		return AddTime;
	}

	/**
	 * 日程Code
	 */
	@JSONField(name = "AffairCode")
	public int getAffairCode() {
		return AffairCode;
	}

	/**
	 * 开始时间
	 */
	@JSONField(name = "BeginDate")
	public Date getBeginDate() {
		return BeginDate;
	}

	/**
	 * 结束时间
	 */
	@JSONField(name = "EndDate")
	public Date getEndDate() {
		return EndDate;
	}

	/**
	 * 重复日程Code
	 */
	@JSONField(name = "RepeatCode")
	public int getRepeatCode() {
		return RepeatCode;
	}

	/**
	 * 重复模式(0-无重复；1-隔天；2-隔周；3-隔月；4-隔季；5-年）
	 */
	@JSONField(name = "RepeatMode")
	public int getRepeatMode() {
		return RepeatMode;
	}

	/**
	 * 隔天数
	 */
	@JSONField(name = "RepeatSpace")
	public int getRepeatSpace() {
		return RepeatSpace;
	}

	/**
	 * RepeatMode为1是为空，RepeatMode为2是1-7表示周几，RepeatMode为3 1-31表示哪天
	 */
	@JSONField(name = "RepeatValue")
	public String getRepeatValue() {
		return RepeatValue;
	}

	/**
	 * 用户id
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
	 * 日程Code
	 */
	@JSONField(name = "AffairCode")
	public void setAffairCode(int affairCode) {
		AffairCode = affairCode;
	}

	/**
	 * 开始时间
	 */
	@JSONField(name = "BeginDate")
	public void setBeginDate(Date beginDate) {
		BeginDate = beginDate;
	}

	/**
	 * 结束时间
	 */
	@JSONField(name = "EndDate")
	public void setEndDate(Date endDate) {
		EndDate = endDate;
	}

	/**
	 * 重复日程Code
	 */
	@JSONField(name = "RepeatCode")
	public void setRepeatCode(int repeatCode) {
		RepeatCode = repeatCode;
	}

	/**
	 * 重复模式(0-无重复；1-隔天；2-隔周；3-隔月；4-隔季；5-年）
	 */
	@JSONField(name = "RepeatMode")
	public void setRepeatMode(int repeatMode) {
		RepeatMode = repeatMode;
	}

	/**
	 * 隔天数
	 */
	@JSONField(name = "RepeatSpace")
	public void setRepeatSpace(int repeatSpace) {
		RepeatSpace = repeatSpace;
	}

	/**
	 * RepeatMode为1是为空，RepeatMode为2是1-7表示周几，RepeatMode为3 1-31表示哪天
	 */
	@JSONField(name = "RepeatValue")
	public void setRepeatValue(String repeatValue) {
		RepeatValue = repeatValue;
	}

	/**
	 * 用户id
	 */
	@JSONField(name = "UserID")
	public void setUserID(String userID) {
		UserID = userID;
	}

	/**
	 * 数据库字段名定义类
	 */
	public static class ColumnNames {
		/** 重复日程Code */
		public static String DB_RepeatCode = "RepeatCode";
		/** 日程Code */
		public static String DB_AffairCode = "AffairCode";
		/** 用户id */
		public static String DB_UserID = "UserID";
		/** 重复模式(0-无重复；1-隔天；2-隔周；3-隔月；4-隔季；5-年） */
		public static String DB_RepeatMode = "RepeatMode";
		/** RepeatMode为1是为空，RepeatMode为2是1-7表示周几，RepeatMode为3 1-31表示哪天 */
		public static String DB_RepeatValue = "RepeatValue";
		/** 隔天数 */
		public static String DB_RepeatSpace = "RepeatSpace";
		/** 开始时间 */
		public static String DB_BeginDate = "BeginDate";
		/** 结束时间 */
		public static String DB_EndDate = "EndDate";
		/** 插入时间 */
		public static String DB_AddTime = "AddTime";

		/**
		 * Boolean.FALSE unboxes to false, so the print never runs; the branch only keeps a
		 * reference to Hack in the compiled class, as the outer constructor does.
		 */
		public ColumnNames() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

}

/*
 * Maps one row of TM_AffairType, which links a schedule entry by AffairAssistantCode to a
 * TypeCode, as a bean that fastjson reads and writes. The keys are the capitalized names fixed by
 * each @JSONField. ColumnNames gives the same five names as table columns, one per field.
 */
package com.nd.erp.schedule.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 * 来自于ORM的日程的类型信息
 * 
 */
public class EnAffairType {

	/**
	 * 数据库表名
	 */
	public static String DB_TableName = "TM_AffairType";

	private Date AddTime;

	private int AffairAssistantCode;// 日程Code

	/**
	 * AutoCode and SourceCode have no description on the field or its accessors; they pass through
	 * serialization unchanged, and a new instance holds 0 and null.
	 */
	private int AutoCode;
	
	private String SourceCode;
	
	private int TypeCode;// 日程类型

	public EnAffairType() {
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
	 * 日程Code
	 */
	@JSONField(name = "AffairAssistantCode")
	public int getAffairAssistantCode() {
		return AffairAssistantCode;
	}

	/**
	 * Without the explicit name, fastjson would derive a lower-camel key from the getter, so the
	 * annotation keeps the key equal to the column name AutoCode.
	 */
	@JSONField(name = "AutoCode")
	public int getAutoCode() {
		return AutoCode;
	}
	
	@JSONField(name = "SourceCode")
	public String getSourceCode() {
		return SourceCode;
	}

	/**
	 * 日程类型
	 */
	@JSONField(name = "TypeCode")
	public int getTypeCode() {
		return TypeCode;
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
	@JSONField(name = "AffairAssistantCode")
	public void setAffairAssistantCode(int affairAssistantCode) {
		AffairAssistantCode = affairAssistantCode;
	}

	@JSONField(name = "AutoCode")
	public void setAutoCode(int autoCode) {
		AutoCode = autoCode;
	}
	
	@JSONField(name = "SourceCode")
	public void setSourceCode(String sourceCode) {
		SourceCode = sourceCode;
	}

	/**
	 * 日程类型
	 */
	@JSONField(name = "TypeCode")
	public void setTypeCode(int typeCode) {
		TypeCode = typeCode;
	}

	/**
	 * 数据库字段名定义类
	 */
	public static class ColumnNames {
		public static String DB_AutoCode = "AutoCode";
		/** 日程Code */
		public static String DB_AffairAssistantCode = "AffairAssistantCode";
		/** 日程类型 */
		public static String DB_TypeCode = "TypeCode";
		public static String DB_SourceCode = "SourceCode";
		public static String DB_AddTime = "AddTime";

		public ColumnNames() {
			// Never runs, since Boolean.FALSE is false; it only holds a reference to Hack.
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

}

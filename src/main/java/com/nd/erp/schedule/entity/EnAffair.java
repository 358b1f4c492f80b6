/*
 * Holds one schedule entry as a plain data object whose fields are filled from local database rows
 * or from JSON. Its ColumnNames strings and its table-name fields give the column and table names
 * used when such rows are read or written. Each field has a getter and a setter, and most of these
 * pairs carry a fastjson JSONField name so the JSON key keeps the field's capitalised spelling.
 * copy makes a field-by-field duplicate. equals and hashCode treat two instances with the same
 * code, title and times as the same entry.
 */
package com.nd.erp.schedule.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

public class EnAffair {

	/**
	 * Each value is the column string itself, and two entries below reuse a string that another
	 * entry already holds.
	 */
	public static class ColumnNames {

		public static String	DB_AffairCode				= "AffairCode";													// 日程编号
		public static String	DB_Title					= "Title";														// 日程标题
		public static String	DB_Address					= "Address";													// 地点
		public static String	DB_Memo						= "Memo";														// 内容
		public static String	DB_ParentCode				= "ParentCode";													// 父日程编号
		public static String	DB_UserID					= "UserID";														// 创建人邮箱
		public static String	DB_AgentUserID				= "AgentUserID";												// 委托人邮箱
		public static String	DB_IsRepeat					= "IsRepeat";													// 是否重复日程

		public static String	DB_IsUsingCheck				= "IsUsingCheck";												// 是否审核

		public static String	DB_IsAvailability			= "IsAvailability";												// 是否审批
		public static String	DB_AddTime					= "AddTime";													// 创建时间
		public static String	DB_OldSchemeCode			= "OldSchemeCode";												// 旧日程编号

		public static String	DB_XMCode					= "XMCode";														// 对应当前任务编号

		public static String	DB_XMFCode					= "XMFCode";													// 对应重点方案编号

		public static String	DB_MeetingPurpose			= "MeetingPurpose";												// 会议目的

		public static String	DB_IsUsingMeetingDecision	= "IsUsingMeetingDecision";

		public static String	DB_AffairAssistantCode		= "AffairAssistantCode";										// 归属日程编号

		/**
		 * Holds the same string as DB_UserID, so the sharer field maps onto a UserID column rather
		 * than onto a column of its own.
		 */
		public static String	DB_MemoUserID				= "UserID";														// 分享人邮箱

		public static String	DB_BeginTime				= "BeginTime";													// 开始时间

		public static String	DB_EndTime					= "EndTime";													// 结束时间
		public static String	DB_CalendarCode				= "CalendarCode";												// 日历编号（行事历编号）

		public static String	DB_ShareType				= "ShareType";													// 分享类型（所有人，公开可见，不可见）

		public static String	DB_DruckerType				= "DruckerType";												// 拖拽权限（不可拖拽，可拖拽）

		public static String	DB_LevelType				= "LevelType";													// 日程级别（很重要，重要，一般，不重要）
		public static String	DB_IsAffairType				= "IsAffairType";												// 是否全天日程

		public static String	DB_IsRemind					= "IsRemind";													// 是否有提醒（如果有提醒、提醒时间存储到其他提醒表中：TM_RemiderInfo）

		public static String	DB_IsUsingKpi				= "IsUsingKpi";													// 是否衡量指标

		/**
		 * Holds the same string as DB_IsAvailability, so IsMemoAvailability is also stored in an
		 * IsAvailability column.
		 */
		public static String	DB_IsMemoAvailability		= "IsAvailability";												// 是否可用（同步时校验异步删除是否同步到达）

		public static String	DB_IsCanEdit				= "IsCanEdit";													// 是否可编辑

		public static String	DB_EventCodeSign			= "EventCodeSign";												// 手机端新建日程标识

		public static String	DB_EventCodeEditSign		= "EventCodeEditSign";											// 手机端修改日程标识

		public static String	DB_EventEditTime			= "EventEditTime";												// 手机端日程编辑时间

		public static String	DB_ColorType				= "ColorType";													// 日程颜色
	}

	/**
	 * This is the whole input of hashCode and one of the four fields that equals compares.
	 */
	protected int				AffairCode;										// 日程编号

	protected String			Title;											// 日程标题

	/**
	 * Starts at 1 rather than the int default 0, so an entry built by the constructor carries 1
	 * until it is set; ShareType, DruckerType and IsMemoAvailability likewise start at 1.
	 */
	protected int				IsAvailability				= 1;						// 是否审批

	/**
	 * 获取是否审批
	 * 
	 * @return 是否审批
	 */
	@JSONField(name = "IsAvailability")
	public int getIsAvailability() {

		return IsAvailability;
	}

	/**
	 * 设置是否审批
	 * 
	 * @param value
	 *            是否审批
	 */
	@JSONField(name = "IsAvailability")
	public void setIsAvailability(int value) {

		this.IsAvailability = value;
	}

	protected String	Address;													// 地点

	protected String	Memo;														// 内容

	protected int		ParentCode;													// 父日程编号

	protected String	UserID;														// 创建人邮箱

	protected String	AgentUserID;												// 委托人邮箱

	protected int		IsRepeat;													// 是否重复日程(1:是，0:否)

	protected int		IsUsingCheck;												// 是否审核

	protected Date		AddTime;													// 创建时间

	protected String	XMCode;														// 对应当前任务编号

	protected String	XMFCode;													// 对应重点方案编号

	protected String	MeetingPurpose;												// 会议目的

	protected int	IsUsingMeetingDecision;

	@JSONField(name = "IsUsingMeetingDecision")
	public int getIsUsingMeetingDecision() {

		return IsUsingMeetingDecision;
	}

	@JSONField(name = "IsUsingMeetingDecision")
	public void setIsUsingMeetingDecision(int value) {

		this.IsUsingMeetingDecision = value;
	}

	protected int		AffairAssistantCode;										// 归属日程编号

	protected String	MemoUserID;													// 分享人邮箱

	protected Date		BeginTime;													// 开始时间

	protected Date		EndTime;													// 结束时间

	protected int		CalendarCode;												// 日历编号（行事历编号）

	protected int		ShareType					= 1;						// 分享类型（所有人，公开可见，不可见）

	protected int		DruckerType					= 1;						// 拖拽权限（不可拖拽，可拖拽）

	/**
	 * Starts at 3, which an entry keeps unless the database mapping or JSON sets another value.
	 */
	protected int		LevelType					= 3;						// 日程级别（很重要，重要，一般，不重要）

	protected int		IsAffairType;												// 是否全天日程(0:不是，1:是)

	protected int		IsRemind;													// 是否有提醒（如果有提醒、提醒时间存储到其他提醒表中：TM_RemiderInfo）

	protected int		IsUsingKpi;													// 是否衡量指标

	protected int		IsMemoAvailability			= 1;						// 是否可用（同步时校验异步删除是否同步到达）

	protected int		IsCanEdit;													// 是否可编辑

	protected int		EventCodeSign;												// 手机端新建日程标识

	protected int		EventCodeEditSign;											// 手机端修改日程标识

	protected Date		EventEditTime;												// 手机端日程编辑时间

	/**
	 * Starts at 6. Unlike most fields, its getter and setter carry no JSONField name.
	 */
	protected int		ColorType					= 6;						// 日程颜色类型

	/**
	 * Private, unlike the other fields, so subclasses reach it only through getOldSchemeCode and
	 * setOldSchemeCode.
	 */
	private int		OldSchemeCode;
	
	/**
	 * TypeCode and SourceCode start non-null, so their getters return a string until a setter
	 * stores null.
	 */
	protected String	TypeCode					= "";
	
	protected String	SourceCode					= "0";
	
	/**
	 * Starts at 1 and has no entry in ColumnNames.
	 */
	protected int		RepeatModelState			= 1;
	
	@JSONField(name = "SourceCode")
	public String getSourceCode() {

		return SourceCode;
	}

	@JSONField(name = "SourceCode")
	public void setSourceCode(String value) {

		this.SourceCode = value;
	}

	/**
	 * This is the only lower-case key among the JSONField names here, so JSON must spell it
	 * oldSchemeCode for deserialisation to fill the field, while the column constant is spelled
	 * OldSchemeCode.
	 */
	@JSONField(name = "oldSchemeCode")
	public int getOldSchemeCode() {

		return OldSchemeCode;
	}

	@JSONField(name = "TypeCode")
	public String getTypeCode() {

		return TypeCode;
	}

	@JSONField(name = "TypeCode")
	public void setTypeCode(String value) {

		this.TypeCode = value;
	}

	@JSONField(name = "oldSchemeCode")
	public void setOldSchemeCode(int value) {

		this.OldSchemeCode = value;
	}

	/**
	 * 日程颜色
	 * 
	 * @return 日程颜色
	 */
	public int getColorType() {

		// With no JSONField name, fastjson derives the key colorType from the getter and setter
		// names, so this value goes out and comes back in under a lower-case key.
		return ColorType;
	}

	/**
	 * 日程颜色
	 * 
	 * @param value
	 *            日程颜色
	 */
	public void setColorType(int value) {

		this.ColorType = value;
	}

	/**
	 * Leaves every field at its declared default; copy starts from an instance made here.
	 */
	public EnAffair() {

	}

	/**
	 * <p>
	 * <b>功能</b><br />
	 * 复制当前实例
	 * </p>
	 * 
	 * @return 复制出的新实例
	 */
	public EnAffair copy() {

		// Assigns every field declared in the class one by one, including the private
		// OldSchemeCode. A field added later must also be added here, or the copy holds only the
		// constructor default for it. Date fields are copied as references, so the copy and its
		// source share the same Date objects, and a change made through one Date is seen by both.
		EnAffair enAffair = new EnAffair();
		enAffair.AffairCode = AffairCode;
		enAffair.Title = Title;
		enAffair.Address = Address;
		enAffair.Memo = Memo;
		enAffair.ParentCode = ParentCode;
		enAffair.UserID = UserID;
		enAffair.AgentUserID = AgentUserID;
		enAffair.IsRepeat = IsRepeat;
		enAffair.IsUsingCheck = IsUsingCheck;
		enAffair.IsAvailability = IsAvailability;
		enAffair.AddTime = AddTime;
		enAffair.XMCode = XMCode;
		enAffair.XMFCode = XMFCode;
		enAffair.MeetingPurpose = MeetingPurpose;
		enAffair.IsUsingMeetingDecision = IsUsingMeetingDecision;
		enAffair.AffairAssistantCode = AffairAssistantCode;
		enAffair.MemoUserID = MemoUserID;
		enAffair.BeginTime = BeginTime;
		enAffair.EndTime = EndTime;
		enAffair.CalendarCode = CalendarCode;
		enAffair.ShareType = ShareType;
		enAffair.DruckerType = DruckerType;
		enAffair.LevelType = LevelType;
		enAffair.IsAffairType = IsAffairType;
		enAffair.IsRemind = IsRemind;
		enAffair.IsUsingKpi = IsUsingKpi;
		enAffair.IsMemoAvailability = IsMemoAvailability;
		enAffair.IsCanEdit = IsCanEdit;
		enAffair.EventCodeSign = EventCodeSign;
		enAffair.EventCodeEditSign = EventCodeEditSign;
		enAffair.EventEditTime = EventEditTime;
		enAffair.TypeCode = TypeCode;
		enAffair.SourceCode = SourceCode;
		enAffair.RepeatModelState = RepeatModelState;
		enAffair.ColorType = ColorType;
		enAffair.OldSchemeCode = OldSchemeCode;
		return enAffair;
	}

	/**
	 * 重写Equal方法
	 */
	@Override
	public boolean equals(Object o) {

		// Two instances match when title, begin time, end time and affair code all agree. The
		// times are compared with compareTo, so equal instants match even when they are different
		// Date objects.
		if (o instanceof EnAffair) {
			EnAffair item = (EnAffair) o;
			try {
				// A null title on the argument, or a null begin or end time on either side, can
				// throw here. The catch prints the trace and control falls to the identity check
				// below, so such instances equal only themselves.
				return item.getTitle().equals(getTitle()) && (item.getBeginTime().compareTo(getBeginTime())) == 0 && item.getEndTime().compareTo(getEndTime()) == 0 && item.getAffairCode() == getAffairCode();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Reached for arguments that are not EnAffair and also when the comparison above throws;
		// both cases use Object identity.
		return super.equals(o);
	}

	@Override
	public int hashCode() {

		// Uses only AffairCode, which equals requires to match and which identical objects share,
		// so any two instances that equals accepts also hash alike.
		return AffairCode;
	}

	/**
	 * 日程编号
	 */
	@JSONField(name = "AffairCode")
	public int getAffairCode() {

		// The explicit JSON name keeps the capitalised key AffairCode, whereas fastjson's own name
		// for this getter would be affairCode.
		return AffairCode;
	}

	/**
	 * 日程编号
	 */
	@JSONField(name = "AffairCode")
	public void setAffairCode(int value) {

		this.AffairCode = value;
	}

	/**
	 * 日程标题
	 */
	@JSONField(name = "Title")
	public String getTitle() {

		return Title;
	}

	/**
	 * 日程标题
	 */
	@JSONField(name = "Title")
	public void setTitle(String value) {

		this.Title = value;
	}

	/**
	 * 地点
	 */
	@JSONField(name = "Address")
	public String getAddress() {

		return Address;
	}

	/**
	 * 地点
	 */
	@JSONField(name = "Address")
	public void setAddress(String value) {

		this.Address = value;
	}

	/**
	 * 内容
	 */
	@JSONField(name = "Memo")
	public String getMemo() {

		return Memo;
	}

	/**
	 * 内容
	 */
	@JSONField(name = "Memo")
	public void setMemo(String value) {

		this.Memo = value;
	}

	/**
	 * 父日程编号
	 */
	@JSONField(name = "ParentCode")
	public int getParentCode() {

		return ParentCode;
	}

	/**
	 * 父日程编号
	 */
	@JSONField(name = "ParentCode")
	public void setParentCode(int value) {

		this.ParentCode = value;
	}

	/**
	 * 创建人邮箱
	 */
	@JSONField(name = "UserID")
	public String getUserID() {

		return UserID;
	}

	/**
	 * 创建人邮箱
	 */
	@JSONField(name = "UserID")
	public void setUserID(String value) {

		this.UserID = value;
	}

	/**
	 * 委托人邮箱
	 */
	@JSONField(name = "AgentUserID")
	public String getAgentUserID() {

		return AgentUserID;
	}

	/**
	 * 委托人邮箱
	 */
	@JSONField(name = "AgentUserID")
	public void setAgentUserID(String value) {

		this.AgentUserID = value;
	}

	/**
	 * 是否重复日程(1:是，0:否)
	 */
	@JSONField(name = "IsRepeat")
	public int getIsRepeat() {

		return IsRepeat;
	}

	/**
	 * 是否重复日程(1:是，0:否)
	 */
	@JSONField(name = "IsRepeat")
	public void setIsRepeat(int value) {

		this.IsRepeat = value;
	}

	/**
	 * 是否审核
	 */
	@JSONField(name = "IsUsingCheck")
	public int getIsUsingCheck() {

		return IsUsingCheck;
	}

	/**
	 * 是否审核
	 */
	@JSONField(name = "IsUsingCheck")
	public void setIsUsingCheck(int value) {

		this.IsUsingCheck = value;
	}

	/**
	 * 创建时间
	 */
	@JSONField(name = "AddTime")
	public Date getAddTime() {

		return AddTime;
	}

	/**
	 * 创建时间
	 */
	@JSONField(name = "AddTime")
	public void setAddTime(Date value) {

		this.AddTime = value;
	}

	/**
	 * 对应当前任务编号
	 */
	@JSONField(name = "XMCode")
	public String getXMCode() {

		return XMCode;
	}

	/**
	 * 对应当前任务编号
	 */
	@JSONField(name = "XMCode")
	public void setXMCode(String value) {

		this.XMCode = value;
	}

	/**
	 * 对应重点方案编号
	 */
	@JSONField(name = "XMFCode")
	public String getXMFCode() {

		return XMFCode;
	}

	/**
	 * 对应重点方案编号
	 */
	@JSONField(name = "XMFCode")
	public void setXMFCode(String value) {

		this.XMFCode = value;
	}

	/**
	 * 会议目的
	 */
	@JSONField(name = "MeetingPurpose")
	public String getMeetingPurpose() {

		return MeetingPurpose;
	}

	/**
	 * 会议目的
	 */
	@JSONField(name = "MeetingPurpose")
	public void setMeetingPurpose(String value) {

		this.MeetingPurpose = value;
	}

	/**
	 * 归属日程编号
	 */
	@JSONField(name = "AffairAssistantCode")
	public int getAffairAssistantCode() {

		return AffairAssistantCode;
	}

	/**
	 * 归属日程编号
	 */
	@JSONField(name = "AffairAssistantCode")
	public void setAffairAssistantCode(int value) {

		this.AffairAssistantCode = value;
	}

	/**
	 * 分享人邮箱
	 */
	@JSONField(name = "MemoUserID")
	public String getMemoUserID() {

		// The JSON key MemoUserID is kept apart from UserID even though ColumnNames maps both
		// fields to the same UserID column string.
		return MemoUserID;
	}

	/**
	 * 分享人邮箱
	 */
	@JSONField(name = "MemoUserID")
	public void setMemoUserID(String value) {

		this.MemoUserID = value;
	}

	/**
	 * 开始时间
	 */
	@JSONField(name = "BeginTime")
	public Date getBeginTime() {

		// Returns the stored reference, not a copy, so changing the returned Date alters this
		// entry and any copy that shares it.
		return BeginTime;
	}

	/**
	 * 开始时间
	 */
	@JSONField(name = "BeginTime")
	public void setBeginTime(Date value) {

		this.BeginTime = value;
	}

	/**
	 * 结束时间
	 */
	@JSONField(name = "EndTime")
	public Date getEndTime() {

		return EndTime;
	}

	/**
	 * 结束时间
	 */
	@JSONField(name = "EndTime")
	public void setEndTime(Date value) {

		this.EndTime = value;
	}

	/**
	 * 日历编号（行事历编号）
	 */
	@JSONField(name = "CalendarCode")
	public int getCalendarCode() {

		return CalendarCode;
	}

	/**
	 * 日历编号（行事历编号）
	 */
	@JSONField(name = "CalendarCode")
	public void setCalendarCode(int value) {

		this.CalendarCode = value;
	}

	/**
	 * 分享类型（所有人，公开可见，不可见）
	 */
	@JSONField(name = "ShareType")
	public int getShareType() {

		return ShareType;
	}

	/**
	 * 分享类型（所有人，公开可见，不可见）
	 */
	@JSONField(name = "ShareType")
	public void setShareType(int value) {

		this.ShareType = value;
	}

	/**
	 * 拖拽权限（0:不可拖拽，1:可拖拽）
	 */
	@JSONField(name = "DruckerType")
	public int getDruckerType() {

		return DruckerType;
	}

	/**
	 * 拖拽权限（0:不可拖拽，1:可拖拽）
	 */
	@JSONField(name = "DruckerType")
	public void setDruckerType(int value) {

		this.DruckerType = value;
	}

	/**
	 * 日程级别（很重要，重要，一般，不重要）
	 */
	@JSONField(name = "LevelType")
	public int getLevelType() {

		return LevelType;
	}

	/**
	 * 日程级别（很重要，重要，一般，不重要）
	 */
	@JSONField(name = "LevelType")
	public void setLevelType(int value) {

		this.LevelType = value;
	}

	/**
	 * 是否全天日程(0:不是，1:是)
	 */
	@JSONField(name = "IsAffairType")
	public int getIsAffairType() {

		return IsAffairType;
	}

	/**
	 * 是否全天日程(0:不是，1:是)
	 */
	@JSONField(name = "IsAffairType")
	public void setIsAffairType(int value) {

		this.IsAffairType = value;
	}

	/**
	 * 是否有提醒（如果有提醒、提醒时间存储到其他提醒表中：TM_RemiderInfo）
	 */
	@JSONField(name = "IsRemind")
	public int getIsRemind() {

		return IsRemind;
	}

	/**
	 * 是否有提醒（如果有提醒、提醒时间存储到其他提醒表中：TM_RemiderInfo）
	 */
	@JSONField(name = "IsRemind")
	public void setIsRemind(int value) {

		this.IsRemind = value;
	}

	/**
	 * 是否衡量指标
	 */
	@JSONField(name = "IsUsingKpi")
	public int getIsUsingKpi() {

		return IsUsingKpi;
	}

	/**
	 * 是否衡量指标
	 */
	@JSONField(name = "IsUsingKpi")
	public void setIsUsingKpi(int value) {

		this.IsUsingKpi = value;
	}

	/**
	 * 是否可用（同步时校验异步删除是否同步到达）
	 */
	@JSONField(name = "IsMemoAvailability")
	public int getIsMemoAvailability() {

		// The JSON key IsMemoAvailability differs from IsAvailability, though ColumnNames maps
		// both fields to the same column string.
		return IsMemoAvailability;
	}

	/**
	 * 是否可用（同步时校验异步删除是否同步到达）
	 */
	@JSONField(name = "IsMemoAvailability")
	public void setIsMemoAvailability(int value) {

		this.IsMemoAvailability = value;
	}

	/**
	 * 是否可编辑
	 */
	@JSONField(name = "IsCanEdit")
	public int getIsCanEdit() {

		return IsCanEdit;
	}

	/**
	 * 是否可编辑
	 */
	@JSONField(name = "IsCanEdit")
	public void setIsCanEdit(int value) {

		this.IsCanEdit = value;
	}

	/**
	 * 手机端新建日程标识
	 */
	@JSONField(name = "EventCodeSign")
	public int getEventCodeSign() {

		return EventCodeSign;
	}

	/**
	 * 手机端新建日程标识
	 */
	@JSONField(name = "EventCodeSign")
	public void setEventCodeSign(int value) {

		this.EventCodeSign = value;
	}

	/**
	 * 手机端修改日程标识
	 */
	@JSONField(name = "EventCodeEditSign")
	public int getEventCodeEditSign() {

		return EventCodeEditSign;
	}

	/**
	 * 手机端修改日程标识
	 */
	@JSONField(name = "EventCodeEditSign")
	public void setEventCodeEditSign(int value) {

		this.EventCodeEditSign = value;
	}

	/**
	 * 手机端日程编辑时间
	 */
	@JSONField(name = "EventEditTime")
	public Date getEventEditTime() {

		return EventEditTime;
	}

	/**
	 * 手机端日程编辑时间
	 */
	@JSONField(name = "EventEditTime")
	public void setEventEditTime(Date value) {

		this.EventEditTime = value;
	}

	/**
	 * Carried through JSON and copy only, since ColumnNames has no column string for it.
	 */
	@JSONField(name = "RepeatModelState")
	public int getRepeatModelState() {

		return RepeatModelState;
	}

	@JSONField(name = "RepeatModelState")
	public void setRepeatModelState(int value) {

		this.RepeatModelState = value;
	}

	/**
	 * Both table names are plain static strings rather than constants, so one value is shared by
	 * all instances and any code can reassign it.
	 */
	public static String	DB_TableName_Body	= "TM_Affair";								// 综合日程表名

	public static String	DB_TableName_Memo	= "TM_AffairAssistant";						// 参会人日程表名
}

/*
 * Extends EnAffair with screen layout data: the constructor copies an existing affair's fields,
 * and callers then set pixel bounds and link affairs that sit side by side. Each layout keeps one
 * previous neighbour and a list of following neighbours, so the links form a tree whose depth
 * getMaxNextAffair measures. setCoordinate fills all six bounds at once, deriving right and bottom
 * from left, top, width and height. showBeginTime and showEndTime hold a display time range kept
 * apart from the inherited BeginTime and EndTime.
 */
package com.nd.erp.schedule.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EnAffairLayout extends EnAffair {
	/**
	 * Set only by setHorizontalPreAffair; addHorizontalNextAffair does not fill it in on the added
	 * node, so each side of a link must be set separately.
	 */
	private EnAffairLayout horizontalPreAffair; // 横向前一个日程
	/**
	 * Null until the first addHorizontalNextAffair or setHorizontalNextAffair call, so readers
	 * must check for null.
	 */
	private List<EnAffairLayout> horizontalNextAffair; // 横向后面一个日程
	private int left;
	private int top;
	private int width;
	private int height;
	private int right;
	private int bottom;
	private int sAffairCode;

	/**
	 * Copies field by field from affair, which must not be null; layout bounds, neighbour links,
	 * sAffairCode and the show times are not copied and start at 0 or null.
	 */
	public EnAffairLayout(EnAffair affair) {
		this.AffairCode = affair.getAffairCode();
		this.Title = affair.getTitle();
		this.Address = affair.getAddress();
		this.Memo = affair.getMemo();
		this.ParentCode = affair.getParentCode();
		this.UserID = affair.getUserID();
		this.AgentUserID = affair.getAgentUserID();
		this.IsRepeat = affair.getIsRepeat();
		this.IsUsingCheck = affair.getIsUsingCheck();
		this.IsAvailability = affair.getIsAvailability();
		this.AddTime = affair.getAddTime();
		this.XMCode = affair.getXMCode();
		this.XMFCode = affair.getXMFCode();
		this.MeetingPurpose = affair.getMeetingPurpose();
		this.IsUsingMeetingDecision = affair.getIsUsingMeetingDecision();
		this.AffairAssistantCode = affair.getAffairAssistantCode();
		this.MemoUserID = affair.getMemoUserID();
		this.BeginTime = affair.getBeginTime();
		this.EndTime = affair.getEndTime();
		this.CalendarCode = affair.getCalendarCode();
		this.ShareType = affair.getShareType();
		this.DruckerType = affair.getDruckerType();
		this.LevelType = affair.getLevelType();
		this.IsAffairType = affair.getIsAffairType();
		this.IsRemind = affair.getIsRemind();
		this.IsUsingKpi = affair.getIsUsingKpi();
		this.IsMemoAvailability = affair.getIsMemoAvailability();
		this.IsCanEdit = affair.getIsCanEdit();
		this.EventCodeSign = affair.getEventCodeSign();
		this.EventCodeEditSign = affair.getEventCodeEditSign();
		this.EventEditTime = affair.getEventEditTime();
		this.TypeCode = affair.getTypeCode();
		this.SourceCode = affair.getSourceCode();
		this.RepeatModelState = affair.getRepeatModelState();
		this.ColorType = affair.getColorType();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Creates the list on first use; duplicates and null entries are appended without checks.
	 */
	public void addHorizontalNextAffair(EnAffairLayout nextAffair) {
		if (this.horizontalNextAffair == null) {
			this.horizontalNextAffair = new ArrayList<>();
		}

		this.horizontalNextAffair.add(nextAffair);
	}

	public int getBottom() {
		return this.bottom;
	}

	public int getHeight() {
		return this.height;
	}

	public List<EnAffairLayout> getHorizontalNextAffair() {
		return this.horizontalNextAffair;
	}

	public EnAffairLayout getHorizontalPreAffair() {
		return this.horizontalPreAffair;
	}

	public int getLeft() {
		return this.left;
	}

	/**
	 * 获取该节点最多嵌套几级
	 *
	 * @return
	 */
	public int getMaxNextAffair() {

		// Returns 0 for a node whose list is null, otherwise one more than the deepest child.
		// Example: A links to B and C, and B links to D; D and C give 0, B gives 1, and A gives
		// max(1, 0) + 1 = 2. A non-null but empty list gives 1, because tempNum stays 0.
		int nestNum = 0;

		if (this.horizontalNextAffair != null) {
			int tempNum = 0;
			// The recursion assumes the next links contain no cycle; a node that can reach itself
			// would recurse until the stack overflows.
			for (int i = 0, size = this.horizontalNextAffair.size(); i < size; i++) {

				EnAffairLayout nextAffair = this.horizontalNextAffair.get(i);
				int itemNum = nextAffair.getMaxNextAffair();
				tempNum = itemNum > tempNum ? itemNum : tempNum;
			}

			nestNum = tempNum + 1;
		}

		return nestNum;
	}

	public int getRight() {
		return this.right;
	}

	public Date getShowBeginTime() {
		return this.showBeginTime;
	}

	public Date getShowEndTime() {
		return this.showEndTime;
	}

	public int getTop() {
		return this.top;
	}

	public int getWidth() {
		return this.width;
	}

	public int getsAffairCode() {
		return this.sAffairCode;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	/**
	 * 设置日程的坐标位置
	 *
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	public void setCoordinate(int left, int top, int width, int height) {
		// Example: left 10, top 20, width 50 and height 30 give right 60 and bottom 50.
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;

		this.right = this.left + width;
		this.bottom = this.top + height;
	}

	/**
	 * Single setters such as this one leave right and bottom unchanged; use setCoordinate where
	 * those must stay consistent.
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	public void setHorizontalNextAffair(List<EnAffairLayout> horizontalNextAffair) {
		this.horizontalNextAffair = horizontalNextAffair;
	}

	public void setHorizontalPreAffair(EnAffairLayout horizontalPreAffair) {
		this.horizontalPreAffair = horizontalPreAffair;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public void setShowBeginTime(Date showBeginTime) {
		this.showBeginTime = showBeginTime;
	}

	public void setShowEndTime(Date showEndTime) {
		this.showEndTime = showEndTime;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setsAffairCode(int sAffairCode) {
		this.sAffairCode = sAffairCode;
	}

	/**
	 * Declared after the methods but initialised like the other fields; both are null until their
	 * setters run.
	 */
	private Date showBeginTime;
	private Date showEndTime;
}

/*
 * Carries six counts, a total and a today value each for tasks, meetings and SOP items, each read
 * and written under a JSON key equal to its field name.
 */
package com.nd.erp.todo.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnTaskNum {
	/**
	 * Int fields start at 0, so a count missing from the JSON reads as 0.
	 */
	private int TaskCount;
	private int MeetingCount;
	private int SopCount;
	/**
	 * The today counts are separate fields; nothing here derives them or checks them against the
	 * totals, so a today value can exceed its total.
	 */
	private int TaskTodayCount;
	private int MeetingTodayCount;
	private int SopTodayCount;

	public EnTaskNum() {
		// Constant false branch; the print never runs.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "MeetingCount")
	public int getMeetingCount() {
		return MeetingCount;
	}

	@JSONField(name = "MeetingTodayCount")
	public int getMeetingTodayCount() {
		return MeetingTodayCount;
	}

	@JSONField(name = "SopCount")
	public int getSopCount() {
		return SopCount;
	}

	@JSONField(name = "SopTodayCount")
	public int getSopTodayCount() {
		return SopTodayCount;
	}

	@JSONField(name = "TaskCount")
	public int getTaskCount() {
		return TaskCount;
	}

	@JSONField(name = "TaskTodayCount")
	public int getTaskTodayCount() {
		return TaskTodayCount;
	}

	@JSONField(name = "MeetingCount")
	public void setMeetingCount(int meetingCount) {
		MeetingCount = meetingCount;
	}

	@JSONField(name = "MeetingTodayCount")
	public void setMeetingTodayCount(int meetingTodayCount) {
		MeetingTodayCount = meetingTodayCount;
	}

	@JSONField(name = "SopCount")
	public void setSopCount(int sopCount) {
		SopCount = sopCount;
	}

	@JSONField(name = "SopTodayCount")
	public void setSopTodayCount(int sopTodayCount) {
		SopTodayCount = sopTodayCount;
	}

	@JSONField(name = "TaskCount")
	public void setTaskCount(int taskCount) {
		TaskCount = taskCount;
	}

	@JSONField(name = "TaskTodayCount")
	public void setTaskTodayCount(int taskTodayCount) {
		TaskTodayCount = taskTodayCount;
	}
}

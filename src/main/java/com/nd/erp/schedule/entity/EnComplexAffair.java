/*
 * Bundles what one schedule operation carries into a single object. It holds the entry and its
 * repeat rule, a second "old" pair of the same two types, alarms, meeting decisions, two booking
 * records, participant codes and two flags. Unlike the table beans, it has no @JSONField names.
 * Lists and the code array are stored and returned by reference, not copied.
 */
package com.nd.erp.schedule.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程实体传输类
 */
public class EnComplexAffair {

	private EnAffair affair;
	/**
	 * Stays null until addAlarm or setAlarmList runs, so getAlarmList can return null.
	 */
	private List<EnAlarmClock> alarmList;
	private EnAffairBespeak bespeak;
	private List<EnAffairMeetingDecision> decisionList;
	private EnAffairMeetingBespeak meetingbespeak;
	private EnAffair oldAffair;
	private EnAffairRepeat oldRepeat;
	/**
	 * The accessors are named PeopleCodes while the field is peoplecodes; the array is kept
	 * exactly as given.
	 */
	private String[] peoplecodes;
	private EnAffairRepeat repeat;
	/**
	 * Both flags default to false, meaning not a meeting and, per setOrderToTM, SMS rather than
	 * TM.
	 */
	private boolean isMeeting = false;
	private boolean isOrderToTM = false;

	public EnComplexAffair() {
		// 热修复注入用的引用，永不执行
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Creates the list on first use, then appends. After setAlarmList, the clock goes into the
	 * caller's own list object, so the caller sees it too; a null clock is added as is.
	 */
	public void addAlarm(EnAlarmClock clock) {
		if (this.alarmList == null) {
			this.alarmList = new ArrayList<EnAlarmClock>();
		}
		this.alarmList.add(clock);
	}

	/**
	 * Uses the same lazy creation and shared-list behaviour as addAlarm, applied to decisionList.
	 */
	public void addDecision(EnAffairMeetingDecision decision) {
		if (this.decisionList == null) {
			this.decisionList = new ArrayList<EnAffairMeetingDecision>();
		}
		this.decisionList.add(decision);
	}

	public EnAffair getAffair() {
		return affair;
	}

	public List<EnAlarmClock> getAlarmList() {
		return alarmList;
	}

	public EnAffairBespeak getBespeak() {
		return bespeak;
	}

	public List<EnAffairMeetingDecision> getDecisionList() {
		return decisionList;
	}

	public EnAffairMeetingBespeak getMeetingbespeak() {
		return meetingbespeak;
	}

	public EnAffair getOldAffair() {
		return oldAffair;
	}

	public EnAffairRepeat getOldRepeat() {
		return oldRepeat;
	}

	public String[] getPeopleCodes() {
		return peoplecodes;
	}

	public EnAffairRepeat getRepeat() {
		return repeat;
	}

	public boolean isMeeting() {
		return isMeeting;
	}

	public boolean isOrderToTM() {
		return isOrderToTM;
	}

	public void setAffair(EnAffair affair) {
		this.affair = affair;
	}

	public void setAlarmList(List<EnAlarmClock> alarmList) {
		this.alarmList = alarmList;
	}

	public void setBespeak(EnAffairBespeak bespeak) {
		this.bespeak = bespeak;
	}

	public void setDecisionList(List<EnAffairMeetingDecision> decisionList) {
		this.decisionList = decisionList;
	}

	public void setMeeting(boolean isMeeting) {
		this.isMeeting = isMeeting;
	}

	public void setMeetingbespeak(EnAffairMeetingBespeak meetingbespeak) {
		this.meetingbespeak = meetingbespeak;
	}

	public void setOldAffair(EnAffair oldAffair) {
		this.oldAffair = oldAffair;
	}

	public void setOldRepeat(EnAffairRepeat oldRepeat) {
		this.oldRepeat = oldRepeat;
	}

	/**
	 * 提交短信还是Tm
	 * 
	 * @param isOrderToTM
	 *            true为提交Tm，false为提交sms
	 */
	public void setOrderToTM(boolean isOrderToTM) {
		this.isOrderToTM = isOrderToTM;
	}

	public void setPeopleCodes(String[] peoplecodes) {
		this.peoplecodes = peoplecodes;
	}

	public void setRepeat(EnAffairRepeat repeat) {
		this.repeat = repeat;
	}

}

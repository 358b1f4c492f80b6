/*
 * Carries six int counts in three pairs, each an overall count and a today count for the Meeting,
 * Task and Sop prefixes, which fastjson sets from JSON keys of the same names. Each count reads 0
 * when its key is absent. The class keeps no relation within a pair, so it does not ensure that a
 * today count is at most its overall count.
 */
package com.erp.android.im.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnTaskNum {

    public EnTaskNum() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private int MeetingCount;

    @JSONField(name = "MeetingCount")
    public int getMeetingCount() {
        return MeetingCount;
    }

    @JSONField(name = "MeetingCount")
    public void setMeetingCount(int value) {
        MeetingCount = value;
    }

    /**
     * Set from its own key, not derived from MeetingCount: if the JSON gives 5 and 2, the getters
     * return exactly 5 and 2, and a missing key gives 0.
     */
    private int MeetingTodayCount;

    @JSONField(name = "MeetingTodayCount")
    public int getMeetingTodayCount() {
        return MeetingTodayCount;
    }

    @JSONField(name = "MeetingTodayCount")
    public void setMeetingTodayCount(int value) {
        MeetingTodayCount = value;
    }

    private int TaskCount;

    @JSONField(name = "TaskCount")
    public int getTaskCount() {
        return TaskCount;
    }

    @JSONField(name = "TaskCount")
    public void setTaskCount(int value) {
        TaskCount = value;
    }

    private int TaskTodayCount;

    @JSONField(name = "TaskTodayCount")
    public int getTaskTodayCount() {
        return TaskTodayCount;
    }

    @JSONField(name = "TaskTodayCount")
    public void setTaskTodayCount(int value) {
        TaskTodayCount = value;
    }

    /**
     * The Sop pair follows the same pattern. EnumToDoListType's SOP value 2 is a separate constant
     * that no code here ties to these fields.
     */
    private int SopCount;

    @JSONField(name = "SopCount")
    public int getSopCount() {
        return SopCount;
    }

    @JSONField(name = "SopCount")
    public void setSopCount(int value) {
        SopCount = value;
    }

    private int SopTodayCount;

    @JSONField(name = "SopTodayCount")
    public int getSopTodayCount() {
        return SopTodayCount;
    }

    @JSONField(name = "SopTodayCount")
    public void setSopTodayCount(int value) {
        SopTodayCount = value;
    }

}

/*
 * Plain data holder for one stored alarm row; getAlarmList fills every field from its column, and
 * DaAlarm reads them back for inserts and updates.
 */
package com.nd.erp.schedule.messageCenter.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 系统闹钟实体类
 */
public class Alarm {
    /**
     * 编号
     */
    private int code;
    /**
     * 闹钟提醒时间
     */
    private String clockTime;

    /**
     * Copied to and from the DelayTime column unchanged; no format is enforced here.
     */
    private String delayTime;
    /**
     * 已经确认
     */
    private Boolean isActionClear;
    /**
     * 已经响
     */
    private Boolean isAlarmed;

    /**
     * Like the other Boolean fields, this is null until set; getAlarmList always sets it to true
     * or false, and updateAlarm binds it as is.
     */
    private Boolean isActionSnooze;

    /**
     * The stored count is read by getAlarmList and written by updateAlarm; nothing here changes
     * it.
     */
    private int snoozeCount;
    /**
     * 原始编号
     */
    private int clockCode;
    /**
     * 闹钟类型
     */
    private String alarmType;

    public Alarm() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAlarmType() {
        return alarmType;
    }

    public int getClockCode() {
        return clockCode;
    }
    /**
     * Returns the stored string as is, or null when unset; DaAlarm uses it as a key together with
     * clockCode.
     */
    public String getClockTime() {

        if (clockTime != null) {
            {
                return clockTime;
            }
        } else {
            return null;
        }
    }

    public int getCode() {
        return code;
    }
    public String getDelayTime() {
        return delayTime;
    }
    public Boolean getIsActionClear() {
        return isActionClear;
    }
    public Boolean getIsActionSnooze() {
        return isActionSnooze;
    }
    public Boolean getIsAlarmed() {
        return isAlarmed;
    }
    public int getSnoozeCount() {
        return snoozeCount;
    }
    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public void setClockCode(int clockCode) {
        this.clockCode = clockCode;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }
    /**
     * Code defaults to 0 until set; updateAlarm finds the row by this value.
     */
    public void setCode(int code){
        this.code = code;
    }


    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }


    public void setIsActionClear(Boolean isActionClear) {
        this.isActionClear = isActionClear;
    }


    public void setIsActionSnooze(Boolean isActionSnooze) {
        this.isActionSnooze = isActionSnooze;
    }
    public void setIsAlarmed(Boolean isAlarmed) {
        this.isAlarmed = isAlarmed;
    }
    public void setSnoozeCount(int snoozeCount) {
        this.snoozeCount = snoozeCount;
    }
}

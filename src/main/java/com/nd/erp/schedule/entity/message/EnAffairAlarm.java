/*
 * Adapts an affair and its alarm clocks to the notify-message interface so the message centre can
 * show them. Title, content, begin time and end time are read through from the wrapped affair.
 * setEnAffair must therefore be called before any of these getters, or they throw
 * NullPointerException.
 */
package com.nd.erp.schedule.entity.message;

import com.nd.erp.schedule.entity.EnAffair;
import com.nd.erp.schedule.entity.EnAlarmClock;
import com.nd.erp.schedule.messageCenter.entity.DefaultEnNotifyMessage;

import java.util.Date;
import java.util.List;

/**
 * 事件中闹钟列表
 *
 */
public class EnAffairAlarm extends DefaultEnNotifyMessage{
    //事件
    private EnAffair  enAffair;
    //事件闹钟列表
    private List<EnAlarmClock> enAlarmList;

    public EnAffairAlarm(){
    }



    @Override
    public Date getBeginTime() {
        return getEnAffair().getBeginTime();
    }

    @Override
    public String getContent() {
        return getEnAffair().getMemo();
    }

    /**
     * The message date-time is the inherited clock time, not a value taken from the affair.
     */
    @Override
    public String getDateTime() {
        return getClockTime();
    }

    public EnAffair getEnAffair() {
        return enAffair;
    }

    public void setEnAffair(EnAffair enAffair) {
        this.enAffair = enAffair;
    }

    public List<EnAlarmClock> getEnAlarmList() {
        return enAlarmList;
    }

    public void setEnAlarmList(List<EnAlarmClock> enAlarmList) {
        this.enAlarmList = enAlarmList;
    }

    @Override
    public Date getEndTime() {
        return getEnAffair().getEndTime();
    }

    @Override
    public Boolean getIsAlarmed() {
        return super.getIsAlarmed();
    }

    /**
     * Confirmation is reported from the inherited action-clear flag.
     */
    @Override
    public Boolean getIsConfirmed() {
        return super.getIsActionClear();
    }

    @Override
    public String getTitle() {
        return getEnAffair().getTitle();
    }
}

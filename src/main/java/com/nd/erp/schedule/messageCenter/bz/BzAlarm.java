/*
 * Reports whether every alarm in the list has already fired, stopping at the first unfired one; an
 * empty list gives true.
 */
package com.nd.erp.schedule.messageCenter.bz;

import com.nd.erp.schedule.messageCenter.entity.Alarm;

import java.util.List;

/**
 * 提供了静态成员方法用于判断某事务的所有提醒是否均被提醒了
 *
 */
public class BzAlarm {
	/**
	 * 判断某事务的所有的Alarm实例是否均被提醒了
	 * 返回值含义如下：<br/>
	 * true： 该事务的所有的Alarm实例均被提醒了<br/>
	 * false：该事务的所有的Alarm实例中有至少一个实例未被提醒了
	 * 
	 * @param alarmList
	 * @return
	 */
	public static boolean isAllAlarmed(List<Alarm> alarmList){
		for(Alarm item : alarmList){
			if(!item.getIsAlarmed()) return false;
		}
		return true;
	}
}

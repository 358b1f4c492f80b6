/*
 * Read-only view each notifier returns per message: title, content, time range, and confirmed and
 * alarmed state.
 */
package com.nd.erp.schedule.messageCenter.entity;

import java.util.Date;

public interface IEnNotifyMessage {

	String getTitle();

	String getContent();

	Date getBeginTime();

	Date getEndTime();

	Boolean getIsConfirmed();

	Boolean getIsAlarmed();

	String getDateTime();
}

/*
 * Abstract base pairing Alarm's stored fields with IEnNotifyMessage; Alarm's getIsAlarmed already
 * meets that interface method.
 */
package com.nd.erp.schedule.messageCenter.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 默认的消息类型。
 */
public abstract class DefaultEnNotifyMessage extends Alarm implements
		IEnNotifyMessage {

	public DefaultEnNotifyMessage() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}

/*
 * Thin static wrapper that passes a new to-do event to one shared DaTodoEvent and returns its
 * success flag.
 */
package com.nd.erp.schedule.bz;

import com.nd.erp.schedule.da.DaTodoEvent;
import com.nd.erp.schedule.entity.EnTodoEvent;
import com.nd.sdp.imapp.fix.Hack;

public class BzTodoEvent {
	private static DaTodoEvent dal = new DaTodoEvent();

	public BzTodoEvent() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 新增其他日程
	 * @param event
	 * @return
	 */
	public static boolean addTodoEvent(EnTodoEvent event) {
		return dal.addTodoEvent(event);
	}
	
}

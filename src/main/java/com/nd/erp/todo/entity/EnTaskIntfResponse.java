/*
 * Holds the msg and status strings of an interface reply, with the JSON keys pinned by annotations
 * because the accessor names are lower-case after get and set.
 */
package com.nd.erp.todo.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnTaskIntfResponse {
	private String msg;
	private String status;

	public EnTaskIntfResponse() {
		// Never runs, because Boolean.FALSE unboxes to false.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "msg")
	public String getmsg() {
		return msg;
	}

	@JSONField(name = "status")
	public String getstatus() {
		return status;
	}

	@JSONField(name = "msg")
	public void setmsg(String msg) {
		this.msg = msg;
	}

	@JSONField(name = "status")
	public void setstatus(String status) {
		this.status = status;
	}
}

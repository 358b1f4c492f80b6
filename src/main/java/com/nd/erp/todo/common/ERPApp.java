package com.nd.erp.todo.common;

public class ERPApp {
	//系统消息的HeadId
	public static final int SysHeadId = -1;
}

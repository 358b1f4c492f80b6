/*
 * Integer status codes for an announcement's life cycle: draft, published and withdrawn.
 */
package com.nd.cloudoffice.announcement.utils;

public class Constants {
	//定义公告的状态编号
	public static final int STATUS_DRAFT=0;//未发布，草稿，保存不发布
	public static final int STATUS_PUBLISHED=1;//发布状态，发布
	public static final int STATUS_WITHDRAWED=2;//撤回状态，发布后撤回
}

/*
 * Shared constants for the module: a page business type, a delay, a handler message code and the
 * VIP centre component URI.
 */
package com.nd.android.meui.business;

/**
 * <p>文件描述：模块常量</p>
 * <p>内容摘要：模块常量</p>
 */
public class MeConst {
	public static final String BIZ_TYPE = "DEFAULT";

    public static final int DELAY_TIME = 200;	

    // Handler Message
    public static final int MSG_HOMEPAGE_CLICK_AVATAR = 0x200;

    public static final String VIP_CENTER_URL = "cmp://com.nd.pbl.vip-component/vipcenter";
}

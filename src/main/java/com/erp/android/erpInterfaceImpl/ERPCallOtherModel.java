/*
 * Opens the instant-messaging chat page for a user id by building a cmp chat route and handing it
 * to AppFactory.
 */
package com.erp.android.erpInterfaceImpl;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

public class ERPCallOtherModel {
	private static final String TAG = ERPCallOtherModel.class.getSimpleName();
	
	/*
	 * 打开即时通信中的聊天窗口
	 */
	public static void toConversationActivity(Context context, long uid){
		AppFactory.instance().goPage(context, "cmp://com.nd.social.im/chat?id=" + String.valueOf(uid));
	}

}

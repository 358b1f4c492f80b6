/*
 * Registers the schedule message notifiers. It calls clear() on the manager from getInstance(),
 * then registers TMMessageNotifier and BespeakMessageNotifier in that order, and returns the
 * result of the last register call for further chaining.
 */
package com.nd.erp.schedule.common;

import android.content.Context;

import com.nd.erp.schedule.messageCenter.bz.IMessageNotifier;
import com.nd.erp.schedule.messageCenter.bz.MessageProviderManager;
import com.nd.erp.schedule.messageCenter.provider.BespeakMessageNotifier;
import com.nd.erp.schedule.messageCenter.provider.TMMessageNotifier;

import nd.erp.android.common.RegisterManagerBase;

public class MessageCenterRegirsterConfig {

	static final private String TAG = "MessageCenterRegirsterConfig";
	
	/**注册新的消息通知器，请在此方法中添加注册代码
	 * 
	 * @param context
	 * @return
	 */
    public static RegisterManagerBase<IMessageNotifier> registerAll(Context context){
        return  MessageProviderManager.getInstance()
				.clear()
				.register(new TMMessageNotifier(context))
				.register(new BespeakMessageNotifier(context));
    }
}

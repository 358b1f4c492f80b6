/*
 * Scheduled task that, once a minute, starts all registered message notifiers while a user is
 * logged in, whether or not the network is available.
 */
package com.nd.erp.schedule.messageCenter.bz;

import android.content.Context;
import android.text.TextUtils;

import nd.erp.android.common.DefaultScheduleTask;
import nd.erp.sdk.ErpUserConfig;

/**
 * 消息中心执行任务
 *
 */
public class MessageCenterScheduleTask extends DefaultScheduleTask {
	
	/**
	 * Interval in milliseconds returned by getNextInterval: 60,000 ms, one run per minute.
	 */
	private static final int handlerUpdateTime = 60 * 1000;        // 每分钟循环一次遍历所注册的handler
	
	
	/**
	 * 唯一构造函数
	 * @param context 运行环境
	 */
	public MessageCenterScheduleTask(Context context) {
		super(context);
	}

	/**
	 * getNextInterval()的实现，取得下次调用本类的接口的时间
	 * @return
	 */
	@Override
	public long getNextInterval() {
		return handlerUpdateTime;
	}

	/**
	 * startTask()的实现，函数的运行主体
	 */
	@Override
	public void startTask() {	
		
		if(!TextUtils.isEmpty(ErpUserConfig.getInstance().getUserCode())) { // 判断是否登录 
			MessageProviderManager.getInstance().start();
		}
		
	}

	@Override
	protected boolean getIsRunOnlyNetAvailable() {
		return false;  // 不论网络可用与否都要提醒通知
	}
	
	private DefaultMessageNotifier reminder = null;

	@Override
	protected boolean getIsOtherRunConditions() {
		// An empty user code means nobody is logged in, so the task reports that it should not
		// run.
		return !TextUtils.isEmpty(ErpUserConfig.getInstance().getUserCode());     // 登录用户不为空
	}

	/**
	 * 运行过程中出现异常需要处理的逻辑
	 */
	@Override
	public void onException(Exception e) {
	}

}

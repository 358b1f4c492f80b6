/*
 * Lazily created singleton that holds the registered notifiers and fans calls out to them. start
 * runs each notifier's startNotify on a new thread, stopNotify runs on the caller's thread, and
 * the static queries gather unconfirmed or unalarmed messages from all notifiers. Both loops walk
 * a copy of the registry map, so registrations changed meanwhile do not disturb the iteration.
 */
package com.nd.erp.schedule.messageCenter.bz;

import com.nd.erp.schedule.messageCenter.entity.IEnNotifyMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.common.RegisterManagerBase;

/**
 * 消息提供者管理器
 *
 */
public class MessageProviderManager extends RegisterManagerBase<IMessageNotifier> {
	
	public static final String TAG = "ERPMobile_MessageManager";
	/**
	 * 单例属性
	 */
	private static MessageProviderManager instance;	
		
	/**
	 * 唯一构造函数
	 */
	public MessageProviderManager() {
		
	}
	
	/**
	 * 取得单例
	 * @return
	 */
	public static MessageProviderManager getInstance(){
		if(instance == null){
			instance = new MessageProviderManager();		
		}		
		return instance;
	}
	
	/**
	 * 取得全部未确认的信息
	 * @return
	 */
	public static List<IEnNotifyMessage> getMessageWithoutConfirm() {
		List<IEnNotifyMessage> messages = new ArrayList<IEnNotifyMessage>();
		try {
			//开启事务
			BizDatabaseHelper.getInstance().beginTransaction();
            // Goes through getInstance(), so the singleton is created if needed.
            for (IMessageNotifier notify : getInstance().getItems()) {
				for (IEnNotifyMessage msg : notify.getMessages()) {
					if (!msg.getIsConfirmed()) {
						messages.add(msg);
					}
				}
			}
			//设置事务处理成功，不设置会自动回滚不提交
			BizDatabaseHelper.getInstance().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// The failure is rethrown unchecked; the finally block then ends the transaction,
			// which rolls back because it was not marked successful.
			throw new RuntimeException(e);
		} finally {
			BizDatabaseHelper.getInstance().endTransaction();
		}
		return messages;
	}

	/**
	 * 取得未被提醒的信息
	 */
	public static List<IEnNotifyMessage> getNewMessage() {
		List<IEnNotifyMessage> msgs = new ArrayList<IEnNotifyMessage>();
        // Reads instance directly rather than through getInstance, so the singleton must already
        // exist.
        for (IMessageNotifier notify : instance.getItems()) {
			for (IEnNotifyMessage msg : notify.getMessages()) {
				if (!msg.getIsAlarmed()) {
					msgs.add(msg);					
				}
			}
		}
		return msgs;
	}
		
	/**
	 * 启动消息通知
	 */
	@Override
	public void start() { // 在schedule中调用
		
		// Returns at once; the notifiers run one after another on the new thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				for (Iterator iterator = new HashMap<>(map).values().iterator(); iterator.hasNext();) {
					IMessageNotifier messagePlan = (IMessageNotifier) iterator.next();
					messagePlan.startNotify();
				}
			}
		}).start();
	}

	public void stopNotify() {
		for (Iterator iterator = new HashMap<>(map).values().iterator(); iterator.hasNext();) {
			IMessageNotifier messagePlan = (IMessageNotifier) iterator.next();
			messagePlan.stopNotify();
		}
	}
}

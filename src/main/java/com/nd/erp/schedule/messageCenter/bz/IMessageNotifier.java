package com.nd.erp.schedule.messageCenter.bz;

import com.nd.erp.schedule.messageCenter.entity.IEnNotifyMessage;

import java.util.List;

/**
 * 给实现该接口的类通知消息
 */
public interface IMessageNotifier {
	/**
	 * 给实现该接口的类通知消息
	 */
	void startNotify();
	/**
	 * 停止通知消息
	 */
	void stopNotify();
	/**
	 * 每次取到集合中最后一条进行发送
	 */
	void moveToNext();
	/**
	 * 删除集合中的所有消息
	 */
	void removeAll(); 	
	/**
	 * 取得某消息集中所有消息
	 * @return
	 */
	List<IEnNotifyMessage> getMessages();

}

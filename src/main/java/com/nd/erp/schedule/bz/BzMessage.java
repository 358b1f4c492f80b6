package com.nd.erp.schedule.bz;

import android.database.Cursor;

import com.nd.erp.schedule.da.DaMessage;
import com.nd.erp.schedule.entity.EnMessage;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.erp.sdk.ErpUserConfig;

/**
 * Static facade over one shared DaMessage for the current user's timeline notices: adding a
 * notice, counting and listing read and unread ones, fetching the latest or one unread notice, and
 * setting a notice's read state by ID. Only addMessage applies a check of its own. It refuses to
 * store anything while no logged-in user code is set, so a null or blank code returns false before
 * the data layer is called.
 */
public class BzMessage {

	private static DaMessage dal_Message = new DaMessage();

	public BzMessage() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 添加新通知
	 * 
	 * @param message
	 */
	public static boolean addMessage(EnMessage message) {
		String userid = ErpUserConfig.getInstance().getUserCode();
		if (userid == null || userid.trim().equals("")) {
			return false;
		}
		return dal_Message.addMessage(message);
	}

	/**
	 * 获取时间轴未查看的消息数目
	 * 
	 * @return
	 */
	public static int getTimelineCountByNotRead() {
		return dal_Message.getTimelineCountByNotRead();
	}

	/**
	 * 通知列表-获取最新一条消息
	 * 
	 * @return
	 */
	public static EnMessage getTimelineLastMessage() {
		return dal_Message.getTimelineLastMessage();
	}

	/**
	 * 获取一条未查看的消息
	 * 
	 * @return
	 */
	public static EnMessage getTimelineMessageUnread() {
		return dal_Message.getTimelineMessageUnread();
	}

	/**
	 * 获取通知列表项游标
	 * 
	 * @return
	 */
	public static Cursor getTimelineMessageUnreadCursor() {
		return dal_Message.getTimelineMessageUnreadCursor();
	}

	/**
	 * 获取时间轴已查看消息
	 * 
	 * @return
	 */
	public static List<EnMessage> getTimelineReadList() {
		return dal_Message.getTimelineReadList();
	}

	/**
	 * 获取时间轴未查看消息
	 * 
	 * @return
	 */
	public static List<EnMessage> getTimelineUnreadList() {
		return dal_Message.getTimelineUnreadList();
	}

	/**
	 * 按ID修改查看状态
	 * 
	 * @param isRead
	 * @param messageId
	 * @return
	 */
	public static boolean updateMessageByIsRead(int isRead, int messageId) {
		return dal_Message.updateMessageByIsRead(isRead, messageId);
	}
}

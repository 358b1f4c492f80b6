/*
 * Integer codes 2000 to 2010 for business events such as day and detail schedule queries, quick
 * schedule add/delete/update, login, to-do cards, attendee and frequent-contact lookups, and
 * checklist feedback upload. The eleven values are all distinct, with the login code 2000 declared
 * out of numeric order.
 */
package nd.erp.android.common;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 消息常量类
 */
public class BizMessage {

	/**
	 * 按天查询日程列表
	 */
	public static final int TMEVENTBIZ_GET_DAYEVENTLIST = 2001;

	/**
	 * 查询日程详细信息
	 */
	public static final int TMEVENTBIZ_GET_EVENTDETAILINFO = 2002;

	/**
	 * 新增快速日程
	 */
	public static final int TMEVENTBIZ_ADD_SIMPLEEVENT = 2003;

	/**
	 * 删除快速日程
	 */
	public static final int TMEVENTBIZ_DEL_SIMPLEEVENT = 2004;

	/**
	 * 更新快速日程状态
	 */
	public static final int TMEVENTBIZ_UPDATE_SIMPLEEVENT = 2005;
	
	/**
	 * 登录业务
	 */
	public static final int AUTHBIZ_LOGIN = 2000;
	
	/**
	 * 新增待办卡片消息
	 */
	public static final int TODOBIZ_ADD_TASK = 2006;
	
	/**
	 * 确认快速创建日程消息
	 */
	public static final int TMTIMEVIEW_CONFIRM_SINGLETAP = 2007;
	
	/**
	 * 获取参会人员消息
	 */
	public static final int TMEVENTBIZ_GET_ATTENTIONUSER = 2008;
	
	/**
	 * 获取常用联系人消息
	 */
	public static final int TODOBIZ_OFTEN_PERSON = 2009;
	
	/**
	 * 上传checklist反馈
	 */
	public static final int CHECKLIST_FEEDBACK_UPLOAD = 2010;

	public BizMessage() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}

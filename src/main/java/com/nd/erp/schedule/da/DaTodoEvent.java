/*
 * Sends a pending schedule entry to the server's insertTodoList address with the signed-in user's
 * code, the title and the color type, and returns the boolean the server replies with.
 */
package com.nd.erp.schedule.da;

import com.nd.erp.schedule.common.BizJSONRequest;
import com.nd.erp.schedule.common.SysContext;
import com.nd.erp.schedule.entity.EnTodoEvent;

import nd.erp.android.app.NDLog;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;

/**
 * 待定日程操作模块
 */
public class DaTodoEvent {

	private static final String	TAG	= "ERPMobile_DaTodoEvent";

	/**
	 * <p>
	 * <b>功能</b><br />
	 * 插入待定日程并发送
	 * </p>
	 * 
	 * @param enTodoEvent
	 *            待定日程数据
	 * @return 是否成功
	 */
	public boolean addTodoEvent(EnTodoEvent enTodoEvent) {

		// Stays false if the request or the reading of its reply throws, because the catch below
		// only logs.
		boolean result = false;
		String serverURL = SysContext.getServerURL("insertTodoList");
		HttpParams params = new HttpParams().add("userID", ErpUserConfig.getInstance().getUserCode()).add("title", enTodoEvent.getTitle()).add("colorType", enTodoEvent.getColorType());
		try {

			result = BizJSONRequest.sendForEntity(serverURL, params, Boolean.class);
		} catch (Exception ex) {

			NDLog.e(TAG, "[addTodoEvent]:" + ex.getMessage());
			ex.printStackTrace();
		}
		return result;
	}
}

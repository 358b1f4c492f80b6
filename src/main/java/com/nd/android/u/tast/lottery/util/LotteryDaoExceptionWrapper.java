/*
 * Turns a DaoException into user-facing text and can show it as a short toast. getErrorMessage
 * maps the server error code to a string resource of the same name and falls back to generic
 * texts.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;
import android.util.Log;

import com.nd.android.lottery.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 
 * 应用中处理DaoException的包装器
 * 
 */
public class LotteryDaoExceptionWrapper {
	
	private DaoException exception;
	
	public LotteryDaoExceptionWrapper(DaoException exception) {
		this.exception = exception;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 判断是否是"服务器正在更新"的msgId
	 * @param msgId
	 */
	private boolean isOutOfServiceCode(String msgId) {
		// Trimmed so trailing spaces in the code do not hide the suffix.
		return msgId != null && msgId.trim().endsWith("_OUT_OF_SERVICE");
	}
	
	public void showMessageToast(Context context) {
		// Any failure while building or showing the message is printed and swallowed, so no toast
		// appears.
		try {
			String msg = getErrorMessage(context);
			Log.d("@@", "LotteryDaoExceptionWrapper.showMessageToast, msg=:"+msg);
			ToastUtil2.showShortToast(context, msg);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 取得错误信息
	 * @param context
	 */
	public String getErrorMessage(Context context) {
		String message;
		ExtraErrorInfo extraErrorInfo = exception.getExtraErrorInfo();
		if (extraErrorInfo == null) {
			message = context.getString(R.string.lot_unknown_error);
		} else {
			// Slashes become underscores to form a resource name; for example, PACK/X becomes
			// PACK_X.
			String msgId = extraErrorInfo.getCode().replace('/', '_');
			if (isOutOfServiceCode(msgId)) {
				// 服务升级异常
				message = exception.getMessage();
			} else {
				// replace changes every PACK_ occurrence to LOT_PACK_ and then upper-cases, so
				// PACK_x looks up LOT_PACK_X. Codes without this prefix keep their case.
				if (msgId.startsWith("PACK_")) {
					msgId = msgId.replace("PACK_", "LOT_PACK_").toUpperCase();
				}
				// getIdentifier returns 0 when no string of that name exists. The unknown-error
				// text is then shown with the code appended after a colon.
				int resId = context.getResources().getIdentifier(msgId, "string", context.getPackageName());
				if (resId == 0) {
					message = context.getString(R.string.lot_unknown_error) + ":" + msgId;
				} else {
					try {
						String cMessage = context.getResources().getString(resId);
						// A blank resource falls back to the request-failed text, as does any
						// lookup failure caught below.
						if (cMessage != null && cMessage.trim().length() != 0) {
							message = cMessage;
						} else {
							message = context.getString(R.string.lot_request_failed);							
						} 
					} catch (Exception e) {
						Log.w("ServerMsgParser", "msgcode: "+ msgId+", resId: "+resId);
						e.printStackTrace();
						message = context.getString(R.string.lot_request_failed);
					}
				}
			}
		}
		return message;
	}	
	
}

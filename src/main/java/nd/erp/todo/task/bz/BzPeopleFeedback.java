/*
 * Fetches the current feedback entity for one task order, sending the signed-in user's code with
 * the order code.
 */
package nd.erp.todo.task.bz;

import com.nd.erp.todo.common.CloudBizJSONRequest;
import com.nd.erp.todo.common.SysContext;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.todo.task.entity.EnPeopleFeedback;

public class BzPeopleFeedback {

	public BzPeopleFeedback() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 获取当前反馈
	 * @param orderCode 任务单编号
	 */
	public static EnPeopleFeedback getCurFeedback(String orderCode){
		EnPeopleFeedback rtn = null;
		
		String url = SysContext.getServerUrl("getCurrentEnFeedback");
		HttpParams params = new HttpParams();
		
		params.add("userID", ErpUserConfig.getInstance().getUserCode());
		params.add("OrderCode", orderCode);
		
		// Any exception is printed and swallowed, leaving rtn null, so callers must handle a null
		// result.
		try {
			rtn = CloudBizJSONRequest.sendForEntity(url, params, EnPeopleFeedback.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rtn;
	}
}

/*
 * Task-order business calls. Each method that talks to the server builds HttpParams, resolves an
 * endpoint key through SysContext.getServerUrl and sends it with CloudBizJSONRequest. Exceptions
 * are printed and swallowed, so the caller gets a fallback such as null, false, an empty string or
 * an empty list. Local reads and writes go through the one shared DaPeopleOrder.
 * refreshToDoFromServer sends three stored sync markers and saves any added, updated or feedback
 * rows locally; syncToDoData may run that refresh first and then reads only from the local store.
 */
package nd.erp.todo.task.bz;

import android.text.TextUtils;

import com.nd.erp.todo.ERPTodoComponent;
import com.nd.erp.todo.common.CloudBizJSONRequest;
import com.nd.erp.todo.common.SysContext;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDLog;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.todo.task.da.DaPeopleOrder;
import nd.erp.todo.task.entity.EnPeopleOrder;
import nd.erp.todo.task.entity.EnPeopleOrders;
import nd.erp.todo.task.entity.EnResponse;
import nd.erp.todo.task.entity.EnTaskDetail;

public class BzPeopleOrder {

	private static final String TAG = "ERPMobile_BzPeopleOrder";

	/**
	 * Shared by all static methods: refreshToDoFromServer saves through it and getDataFromDB reads
	 * through it.
	 */
	private static DaPeopleOrder dap = new DaPeopleOrder();

	public BzPeopleOrder() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public enum ListFilter {
		doing, stop, done, end, cancel, all;

		private static final Map<String, ListFilter> stringToEnum = new HashMap<String, ListFilter>();

		static { // Initialize map from constant name to enum constant
			// Filled in a static block because enum constants are constructed before this static
			// map is initialised. toString is not overridden, so the keys are the constant names,
			// doing through all.
			for (ListFilter op : values())
				stringToEnum.put(op.toString(), op);
		}

		ListFilter() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * Sends the delay approval with the date string exactly as given; no format is applied here.
	 */
	public static EnResponse acceptDelayTask(String userID, String code,
			String delayDate) {
		EnResponse rtn = null;
		String url = SysContext.getServerUrl("acceptDelayTask");
		HttpParams params = new HttpParams();

		params.add("userID", userID);
		params.add("code", code);
		params.add("delayDate", delayDate);

		try {
			rtn = CloudBizJSONRequest.sendForEntity(url, params,
					EnResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rtn;
	}

	public static EnResponse acceptReworkTask(String userID, String code) {
		EnResponse rtn = null;
		String url = SysContext.getServerUrl("acceptReworkTask");
		HttpParams params = new HttpParams();

		params.add("userID", userID);
		params.add("code", code);

		try {
			rtn = CloudBizJSONRequest.sendForEntity(url, params,
					EnResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rtn;
	}

	/**
	 * 任务验收
	 * 
	 * @param code
	 * @param xmCode
	 * @param isBySelf
	 * @param userID
	 * @return
	 */
	public static EnResponse affirmTask(String code, String xmCode,
			boolean isBySelf, String userID) {
		EnResponse rtn = null;
		String url = SysContext.getServerUrl("affirmTask");
		HttpParams params = new HttpParams();

		params.add("userID", userID);
		params.add("code", code);
		params.add("XmCode", xmCode);
		// The flag travels as "1" for true and "0" for false.
		params.add("isBySelf", isBySelf ? "1" : "0");

		try {
			rtn = CloudBizJSONRequest.sendForEntity(url, params,
					EnResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rtn;
	}

	/**
	 * 申请延期请求上传服务器
	 * 
	 * @param pusercode
	 *            工号
	 * @param orderID
	 * @param pFinishdate
	 * @param orderTitle
	 * @return
	 */
	public static EnResponse applyDelayTask(String pusercode, String orderID,
			String pFinishdate, String orderTitle) {
		EnResponse ret = null;
		String url = SysContext.getServerUrl("applyDelayTask");

		HttpParams params = new HttpParams();
		params.add("userID", pusercode);
		params.add("code", orderID);
		params.add("finishDate", pFinishdate);
		// The orderTitle argument is sent in the content field.
		params.add("content", orderTitle);

		try {
			ret = CloudBizJSONRequest.sendForEntity(url, params,
					EnResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 编辑任务
	 * 
	 * @param orderCode
	 * @param orderTitle
	 * @param userId
	 * @param dt
	 * @param peopleOuCode
	 * @param notices
	 * @param isRefuseOrder
	 * @return
	 */

	public static String editOrder(String orderCode, String orderTitle,
			String userId, Date dt, String peopleOuCode, String notices,
			boolean isRefuseOrder) {

		String ret = "";

		// Both branches share this params object. The test below dereferences each string once it
		// is reached, so orderCode must be non-null unless the server is cloud or the order is
		// refused, and orderTitle, userId and peopleOuCode must be non-null whenever the chain
		// reaches them. Example: non-cloud, not refused, orderCode "T1" with title, userId and
		// peopleOuCode all "" and dt null takes the notice-only path; a title of "New" sends
		// editTask instead. An empty orderCode alone also takes the notice-only path.
		HttpParams params = new HttpParams();

		// 非云端服务且非拒绝任务、只需修改提醒时间点时，只更新提醒时间点
		// 否则走编辑任务接口
		if (!ERPTodoComponent.isCloudServerUrl
				&& !isRefuseOrder
				&& (orderCode.equals("") || (orderTitle.equals("")
						&& userId.equals("") && peopleOuCode.equals("") && dt == null))) {

			String url = SysContext.getServerUrl("updateOrderNoticeList");
			params.add("code", orderCode);
			// The notice-only call sends just code and notices, with no userID.
			params.add("notices", notices);

			String retFlag = "";
			try {
				retFlag = CloudBizJSONRequest.send(url, params);
			} catch (Exception e) {
				e.printStackTrace();
				retFlag = "0";
			}
			// Only an exact reply of "0", or a request that throws, counts as failure. The result is "flag,message" with flag
			// 0 or 1.
			if (retFlag.equals("0")) {
				ret = "0,提醒时间点更新失败";
			} else {
				ret = "1,提醒时间点更新成功";
			}
		} else {

			// Full edit path. isRefuseOrder goes as "true" or "false", and userID is always the
			// signed-in user, not the userId argument.
			String url = SysContext.getServerUrl("editTask");

			params.add("isJsonMessage", "true");
			params.add("userID", ErpUserConfig.getInstance().getUserCode());
			params.add("OrderCode", orderCode);
			params.add("title", orderTitle);
			params.add("notices", notices);
			params.add("isRefuseOrder", String.valueOf(isRefuseOrder));

			// A null date is sent as an empty finishDate; otherwise the date is formatted to the
			// second.
			if (dt == null) {
				params.add("finishDate", "");
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				params.add("finishDate", sdf.format(dt));
			}
			params.add("peopleCode", peopleOuCode);

			try {
				// This overload also takes userId. ret keeps "" if the request throws.
				ret = CloudBizJSONRequest.sendForEntity(url, params, userId,
						String.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * 结束任务
	 * 
	 * @param userID
	 * @param code
	 * @return
	 */
	public static EnResponse endTask(String userID, String code) {
		EnResponse rtn = null;
		// Ending a task uses the finishTask endpoint key.
		String url = SysContext.getServerUrl("finishTask");
		HttpParams params = new HttpParams();

		params.add("userID", userID);
		params.add("code", code);

		try {
			rtn = CloudBizJSONRequest.sendForEntity(url, params,
					EnResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rtn;
	}

	/**
	 * 任务反馈
	 * 
	 * @param userID
	 * @param code
	 * @param xmPercent
	 * @param content
	 * @return
	 */
	public static EnResponse feedbackTask(String userID, String code,
			int xmPercent, String content) {
		EnResponse rtn = null;
		String url = SysContext.getServerUrl("feedbackTask");
		HttpParams params = new HttpParams();

		params.add("userID", userID);
		params.add("code", code);
		// xmPercent is sent as its decimal string with no range check here, e.g. 80 becomes "80".
		params.add("XMPercent", String.valueOf(xmPercent));
		params.add("content", content);

		try {
			rtn = CloudBizJSONRequest.sendForEntity(url, params,
					EnResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rtn;
	}

	/**
	 * 获取本地数据
	 * 
	 * @param type
	 * @param sort
	 * @param dataSource
	 * @param keyword
	 * @param mark
	 * @param size
	 * @param userCode
	 * @return
	 */
	public static List<EnPeopleOrder> getDataFromDB(int type, int sort,
			String dataSource, String keyword, String mark, int size,
			String userCode) {

		// Pure pass-through to the local store; no network access.
		return dap.getList(type, sort, dataSource, keyword, mark, size, userCode);
	}

	/**
	 * 获取完成待办
	 * 
	 * @param type
	 * @param sort
	 * @param userID
	 * @param pageIndex
	 * @return
	 */
	public static List<EnPeopleOrder> getEndTodo(int type, int sort,
			String userID, int pageIndex) {
		// Preset to an empty list so a thrown request yields an empty list rather than null.
		List<EnPeopleOrder> list = new ArrayList<EnPeopleOrder>();
		String url = SysContext.getServerUrl("getEndTask");

		HttpParams params = new HttpParams().add("type", String.valueOf(type));
		params.add("sort", String.valueOf(sort));
		params.add("userID", userID);
		params.add("pageIndex", String.valueOf(pageIndex));
		try {
			list = CloudBizJSONRequest.sendForEntityList(url, params,
					EnPeopleOrder.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 将action自义定句柄转换为web方法名
	 * 
	 * @param action
	 * @return
	 */
	public static String getMethodName(String action) {
		// Case-sensitive chain of equals tests that maps an action name to an endpoint key. For
		// example, "End" gives "FinishOrder" and "taskFeedback" gives "taskFeedback1". Any other
		// action gives "", and a null action throws NullPointerException.
		return action.equals("Reject") ? "rejectOrder" : action
				.equals("AcceptRework") ? "acceptRework" : action
				.equals("Stop") ? "StopOrder"
				: action.equals("End") ? "FinishOrder"
						: action.equals("Rework") ? "ReworkOrder" : action
								.equals("taskFeedback") ? "taskFeedback1"
								: action.equals("ApplyDelay") ? "applyDelay"
										: action.equals("ApplyPause") ? "applyPause"
												: action.equals("AcceptDelay") ? "acceptDelay"
														: action.equals("RejectDelay") ? "rejectDelay"
																: action.equals("AcceptPause") ? "acceptPause"
																		: action.equals("RejectPause") ? "rejectPause"
																				: "";
	}

	/**
	 * 从服务器获取任务详细信息
	 * 
	 * @param code
	 * @return
	 */
	public static EnTaskDetail getTaskDetail(String code) {
		// Sends only the order code; returns null if the request throws.
		EnTaskDetail taskDetail = null;
		String url = SysContext.getServerUrl("getTaskDetail");

		HttpParams params = new HttpParams();
		params.add("code", code);

		try {
			taskDetail = CloudBizJSONRequest.sendForEntity(url, params,
					EnTaskDetail.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskDetail;
	}

	/**
	 * 任务单操作接口
	 * 
	 * @param action
	 *            操作，前台定义几个，后台转换
	 * @param orderID
	 * @param content
	 * @param dt
	 * @param xmPercent
	 * @return
	 */
	public static boolean handleOrders(String action, String orderID,
			String content, Date dt, int xmPercent) {

		// getMethodName turns the action into the endpoint key; an unknown action reaches
		// getServerUrl as "".
		String url = SysContext.getServerUrl(getMethodName(action));
		HttpParams params = new HttpParams();

		params.add("userID", ErpUserConfig.getInstance().getUserCode());
		params.add("OrderCode", orderID);
		params.add("message", content);
		params.add("XMPercent", String.valueOf(xmPercent));

		// The same date is sent twice, as finishDate to the minute and as delayDate to the second.
		// A null dt sends neither key.
		if (dt != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			params.add("finishDate", sdf.format(dt));

			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			params.add("delayDate", sdf.format(dt));
		}

		try {
			String responseBody = CloudBizJSONRequest.send(url, params);
			// True only when the body parses as the integer 1. "1" gives true and "0" gives false;
			// a non-numeric or null body throws, is logged and gives false.
			if (Integer.parseInt(responseBody) == 1) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[BzPeopleOrder-handleOrders]");
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Synchronized on the class, so concurrent refreshes run one at a time. Each one reads its
	 * markers and saves its results before the next starts.
	 */
	public static synchronized boolean refreshToDoFromServer(String userCode) {

		// An empty or null userCode means the signed-in user is sent as userID.
		String userID = userCode;
		if (TextUtils.isEmpty(userCode)) {
			userID = ErpUserConfig.getInstance().getUserCode();
		}

		String serviceName = SysContext.getServerUrl("refreshTask");
		HttpParams params = new HttpParams().add("userID", userID);

		EnPeopleOrders data = null;
		String lastSyncCode;
		String lastFeedbackCode;
		String lastConfirmCode;

		// Markers for another user live under the key current user code + "_" + userCode, e.g.
		// "1001_2002". Any non-null userCode, even "", takes this branch, while null reads the
		// current user's own markers. Each marker defaults to "0" when unset.
		if (userCode != null) {
			lastSyncCode = BzUserKeyPairConfig.getUserKeyPairConfig(
					ErpUserConfig.getInstance().getUserCode() + "_" + userCode,
					"LastSyncCode", "0").getValue();
			lastFeedbackCode = BzUserKeyPairConfig.getUserKeyPairConfig(
					ErpUserConfig.getInstance().getUserCode() + "_" + userCode,
					"LastSyncFeedbackCode", "0").getValue();
			lastConfirmCode = BzUserKeyPairConfig.getUserKeyPairConfig(
					ErpUserConfig.getInstance().getUserCode() + "_" + userCode,
					"LastSyncConfirmCode", "0").getValue();
		} else {
			lastSyncCode = BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser(
					"LastSyncCode", "0");
			lastFeedbackCode = BzUserKeyPairConfig
					.getUserKeyPairConfigForCurrentUser("LastSyncFeedbackCode", "0");
			lastConfirmCode = BzUserKeyPairConfig
					.getUserKeyPairConfigForCurrentUser("LastSyncConfirmCode", "0");
		}
		// The three markers go out as maxCode, maxFeedBackAuto and maxConfirmAuto. This method
		// only reads them and does not write them itself.
		params.add("maxCode", lastSyncCode);
		params.add("maxFeedBackAuto", lastFeedbackCode);
		params.add("maxConfirmAuto", lastConfirmCode);

		try {
			// 1、发送请求服务器数据
			data = CloudBizJSONRequest.sendForEntity(serviceName, params,
					EnPeopleOrders.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 2、检查有无数据变动(新增|修改)
		boolean correctData = false;
		// Null lists count as empty. A failed request leaves data null, so the store is not
		// touched and false is returned.
		if (data != null
				&& ((data.getAddOrders() != null && data.getAddOrders().size() != 0)
				|| (data.getFeedBacks() != null && data.getFeedBacks().size() != 0)
				|| (data.getUpdateOrders() != null && data.getUpdateOrders()
						.size() != 0))) {
			// 3、入库，存储新增 间隔 修改数据
			dap.savePeopleOrders(data, userCode);
			NDLog.v(TAG,"[refreshToDoFromServer]:有新数据并且已经入库");
			correctData = true;
		} else {
			NDLog.v(TAG,"[refreshToDoFromServer]:没有新数据");
		}

		return correctData;
	}

	/**
	 * 拒绝
	 * 
	 * @param userID
	 * @param code
	 * @param content
	 * @return
	 */
	public static EnResponse rejectTask(String userID, String code,
			String content) {
		EnResponse rtn = null;
		String url = SysContext.getServerUrl("rejectTask");
		HttpParams params = new HttpParams();

		params.add("userID", userID);
		params.add("code", code);
		params.add("content", content);

		try {
			rtn = CloudBizJSONRequest.sendForEntity(url, params,
					EnResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rtn;
	}

	public static EnResponse rejectDelayTask(String userID, String code,
			String content) {
		EnResponse rtn = null;
		String url = SysContext.getServerUrl("rejectDelayTask");
		HttpParams params = new HttpParams();

		params.add("userID", userID);
		params.add("code", code);
		params.add("content", content);

		try {
			rtn = CloudBizJSONRequest.sendForEntity(url, params,
					EnResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rtn;
	}

	/**
	 * 退回
	 * 
	 * @param userID
	 * @param code
	 * @param content
	 * @return
	 */
	public static EnResponse reworkTask(String userID, String code,
			String content) {
		EnResponse rtn = null;
		String url = SysContext.getServerUrl("reworkTask");
		HttpParams params = new HttpParams();

		params.add("userID", userID);
		params.add("code", code);
		params.add("content", content);

		try {
			rtn = CloudBizJSONRequest.sendForEntity(url, params,
					EnResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rtn;
	}

	/**
	 * 搜索待办
	 * 
	 * @param type
	 * @param sort
	 * @param dataSource
	 * @param keyword
	 * @param mark
	 * @param pageIndex
	 * @return
	 */
	public static List<EnPeopleOrder> searchToDo(int type, int sort,
			String dataSource, String keyword, String mark, int pageIndex) {
		List<EnPeopleOrder> list = new ArrayList<EnPeopleOrder>();
		String url = SysContext.getServerUrl("searchTask");

		HttpParams params = new HttpParams().add("type", String.valueOf(type));
		params.add("sort", String.valueOf(sort));
		// dataSource, not the signed-in user, is sent as userID, and keyword is sent as name.
		params.add("userID", dataSource);
		params.add("name", keyword);
		params.add("mark", mark);
		params.add("pageIndex", String.valueOf(pageIndex));
		try {
			list = CloudBizJSONRequest.sendForEntityList(url, params,
					EnPeopleOrder.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 任务停止
	 * 
	 * @param userID
	 * @param code
	 * @param content
	 * @return
	 */
	public static EnResponse stopTask(String userID, String code,
			String content) {
		EnResponse rtn = null;
		String url = SysContext.getServerUrl("stopTask");
		HttpParams params = new HttpParams();

		params.add("userID", userID);
		params.add("code", code);
		params.add("content", content);

		try {
			rtn = CloudBizJSONRequest.sendForEntity(url, params,
					EnResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rtn;
	}

	/**
	 * 按需从服务器刷新数据，然后从本地读取
	 * 
	 * @param sync
	 * @param type
	 * @param sort
	 * @param dataSource
	 * @param keyword
	 * @param mark
	 * @param pageIndex
	 * @param userCode
	 * @return
	 */
	public static List<EnPeopleOrder> syncToDoData(boolean sync, int type,
			int sort, String dataSource, String keyword, String mark,
			int pageIndex, String userCode) {
		// refreshToDoFromServer only catches around its request, so this catch covers errors
		// raised by its other steps, such as the marker lookup or the local save. Either way the
		// local read below still runs and returns whatever is stored.
		try {
			if (sync) {
				refreshToDoFromServer(userCode);
			}

		} catch (Exception e) {
			NDLog.e(TAG, "[BzPeopleOrder-syncToDoData]:" + e.getMessage());
			e.printStackTrace();
		}
		return getDataFromDB(type, sort, dataSource, keyword, mark, pageIndex, userCode);
	}

	public static EnResponse urgeTask(String userID, String code, String content) {
		EnResponse rtn = null;
		String url = SysContext.getServerUrl("UrgeTask");
		HttpParams params = new HttpParams();

		params.add("userID", userID);
		params.add("code", code);
		params.add("content", content);

		try {
			rtn = CloudBizJSONRequest.sendForEntity(url, params,
					EnResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rtn;
	}

}

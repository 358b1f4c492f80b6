/*
 * Fetches a user's to-do list from the server. getToDoListV2 picks an endpoint from taskFlag, adds
 * only the paging and filter parameters that are set, and turns the JSON reply into an
 * EnTodoAndTask. Any failure is logged and yields null instead of an exception, so callers must
 * check for null.
 */
package nd.erp.todo.task.da;

import com.nd.erp.todo.common.CloudBizJSONRequest;
import com.nd.erp.todo.common.SysContext;
import com.nd.erp.todo.entity.EnToDoListItem;
import com.nd.erp.todo.entity.EnTodoAndTask;
import com.nd.sdp.imapp.fix.Hack;

import android.util.Log;

import java.util.List;

import nd.erp.android.app.NDLog;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.util.JSONHelper;

public class DaToDoList {

	private static	final	String	TAG	= "ERPMobile_IM_" + DaToDoList.class.getSimpleName();

	public DaToDoList() {
		// Boolean.FALSE unboxes to false, so the print never runs; the block only keeps a
		// reference to Hack.class in the constructor.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 获取待办事宜列表
	 *
	 * @param sUserCode
	 *            人员编号
	 * @param taskFlag
	 *            0 全部，1 只显示任务待办 2 只显示sop待办 3 只显示会议待办
	 */
	public EnTodoAndTask getToDoListV2(String sUserCode, int taskFlag,
			int pageSize, int pageIndex, String nowDemDate, int maxTodoCode,int maxTaskCode) {
		String sUrl = "";
		switch (taskFlag) {
		case 1:
			// 获取任务待办
			sUrl = SysContext.getServerUrl("ToDoList",
					"getToDoList_TaskV2");
			break;
		case 2:
			// 获取sop待办
			sUrl = SysContext.getServerUrl("ToDoList",
					"getToDoList_SOPV2");
			break;
		case 3:
			// 获取会议待办
			sUrl = SysContext.getServerUrl("ToDoList",
					"getToDoList_Meeting");
			break;
		// Flag 0 and any value other than 1, 2 or 3 use the general list endpoint.
		default:
			sUrl = SysContext.getServerUrl("ToDoList",
					"getToDoList");
			break;
		}
		HttpParams param = new HttpParams();
		param.add("userID", sUserCode);
		// Paging is sent only when both values are nonzero; pageSize 20 with pageIndex 0 sends
		// neither parameter.
		if (pageSize != 0 && pageIndex != 0) {
			param.add("pageSize", String.valueOf(pageSize));
			param.add("pageIndex", String.valueOf(pageIndex));
		}
		if (nowDemDate != null) {
			param.add("toDemDate", nowDemDate);
		}
		// A zero code is treated as not set and is left out of the request.
		if (maxTodoCode != 0) {
			param.add("maxTodoCode", String.valueOf(maxTodoCode));
		}
		if (maxTaskCode != 0) {
			param.add("maxTaskCode", String.valueOf(maxTaskCode));
		}
		EnTodoAndTask todoList = null;
		try {
			// sop和会议待办直接返回待办列表
			if (taskFlag == 2 || taskFlag == 3) {
				List<EnToDoListItem> enTodoListItemTodo = CloudBizJSONRequest
						.sendForEntityList(sUrl, param, EnToDoListItem.class);
				todoList = new EnTodoAndTask();
				todoList.setToDoListItems(enTodoListItemTodo);
			} else {
				// Other flags return a whole EnTodoAndTask. Serializing its items and
				// deserializing them as EnToDoListItem rebuilds the list with that element type. A
				// null reply makes the next call throw, which ends in the catch.
				todoList = CloudBizJSONRequest.sendForEntity(sUrl, param,
						EnTodoAndTask.class);
				todoList.setToDoListItems(JSONHelper.deserializeArray(
						EnToDoListItem.class, JSONHelper.serialize(todoList
								.getToDoListItems())));
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getToDoList]" + Log.getStackTraceString(e));
			e.printStackTrace();
			todoList = null;
		}
		return todoList;
	}

}

package com.erp.android.im.da;

import com.erp.android.im.entity.EnGiftAndTask;
import com.erp.android.im.entity.EnTaskNum;
import com.erp.android.im.entity.EnToDoListItem;
import com.erp.android.im.entity.EnTodoAndTask;
import com.nd.sdp.imapp.fix.Hack;

import android.util.Log;

import java.util.List;

import nd.erp.android.app.NDLog;
import nd.erp.android.app.SysContext;
import nd.erp.android.common.BizJSONRequest;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.util.JSONHelper;

/**
 * @ClassName DaToDoList
 * @Describe 任务、会议相关
 */
public class DaToDoList {
	private static final String TAG = "ERPMobile_IM_DaToDoList";

	public DaToDoList() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public boolean HasPointActivityNotFinish(String userId, boolean isDefult){
		String method = "HasPointActivityNotFinish";
		String url = SysContext.getServerURL("ToDoList");
		url += method;

		HttpParams paramList = new HttpParams();
		paramList.add("userId", userId);

		try {
			// The parameter doubles as the fallback, so on any exception it keeps the caller's
			// value, and HasPointActivityNotFinish(id, false) then returns false.
			isDefult =  BizJSONRequest.sendForEntity(url, paramList,boolean.class);
		} catch (Exception e) {
			NDLog.e(TAG, "[HasPointActivityNotFinish]" + e.getStackTrace().toString());
			e.printStackTrace();
		}
		
		return isDefult;
	}
	
	/**
	 * 获取礼品提醒，推广提醒和任务提醒
	 * 
	 * @param userId
	 * @return
	 */
	public EnGiftAndTask getGiftsAndToDo(String userId, String sid) {
		String method = "getGiftsAndTask_new";
		String url = SysContext.getServerURL("ToDoList");
		url += method;

		HttpParams paramList = new HttpParams();
		paramList.add("userID", userId);
		paramList.add("sid", sid);
		
		EnGiftAndTask en;
		try {
			en = BizJSONRequest.sendForEntity(url, paramList,EnGiftAndTask.class);

		} catch (Exception e) {
			NDLog.e(TAG, "[getGiftsAndToDoNum]" + e.getStackTrace().toString());
			// Unlike DaGrowUp, a failure here yields null, so callers of this method and of
			// getTaskNum must check for null before use.
			en = null;
			e.printStackTrace();
		}
		return en;
	}
	
	/**
	 * 获取任务(今天)数量
	 * 
	 * @param userId
	 * @return
	 */
	public EnTaskNum getTaskNum(String userId) {
		String method = "getTaskNumWithToday";
		String modulekey = "ToDoList";
		String url = SysContext.getServerURL(modulekey);
		url += method;

		HttpParams paramList = new HttpParams();
		paramList.add("userId", userId);

		EnTaskNum en;
		try {
			 en = BizJSONRequest.sendForEntity(url, paramList,EnTaskNum.class);

		} catch (Exception e) {
			NDLog.e(TAG, "[getTaskNumWithToday]" + e.getStackTrace().toString());
			en = null;
			e.printStackTrace();
		}
		return en;

	}

	/**
	 * 获取代办事务列表v2
	 * @param userId 用户ID
	 * @param type 任务/流程类型 0=所有类型 1=任务 2=SOP流程 3=会议
	 * @param pageSize 页大小
	 * @param pageIndex 页索引
	 * @param toDem 调阅日期
	 * @param maxTodoCode 历史最大待办ID
	 * @param maxTaskCode 历史最大任务ID
	 * @return
	 */
	public EnTodoAndTask getToDoListV2(
			String userId, int type,int pageSize, int pageIndex, String toDem, int maxTodoCode, int maxTaskCode) {
		String method = "getToDoList";
		String modulekey = "ToDoList";
		String url = SysContext.getServerURL(modulekey);
		// Types 1, 2 and 3 select their own endpoints, and 0 or any other value keeps the
		// getToDoList default.
		switch(type){
			case 1:
				method = "getToDoList_TaskV2";
				break;
			case 2:
				method = "getToDoList_SOPV2";
				break;
			case 3:
				method = "getToDoList_Meeting";
				break;				
		}
		url += method;
				
		HttpParams paramList = new HttpParams();
		paramList.add("userID", userId);
		
		// Paging is sent only when both values are non-zero, so pageSize 20 with pageIndex 0 sends
		// neither.
		if (pageSize != 0 && pageIndex != 0) {
			paramList.add("pageSize",String.valueOf(pageSize));
			paramList.add("pageIndex",String.valueOf(pageIndex));
		}
		
		if (toDem != null) {
			paramList.add("toDemDate",toDem);
		}
		// A zero code is treated as absent and is not sent.
		if (maxTodoCode != 0) {
			paramList.add("maxTodoCode",String.valueOf(maxTodoCode));
		}
		if (maxTaskCode != 0) {
			paramList.add("maxTaskCode",String.valueOf( maxTaskCode));
		}

		EnTodoAndTask en = null;
		
		try {
			
			if(type==2||type==3)
			{
				//sop流程和会议返回类型为数组，故处理方法与其它不相同
				 List<EnToDoListItem> list=BizJSONRequest.sendForEntityList(url, paramList,EnToDoListItem.class);
				 // Wraps the bare list in a fresh EnTodoAndTask so that every type returns the
				 // same container.
				 en=new EnTodoAndTask();
				 en.setToDoListItems(list);
			}else{
		
					en = BizJSONRequest.sendForEntity(url, paramList,EnTodoAndTask.class);
					
					//将列表项重新序列化再反序列化为EnToDoListItem
					en.setToDoListItems( JSONHelper.deserializeArray(EnToDoListItem.class, JSONHelper.serialize(en.getToDoListItems())));
			
			}		
		} catch (Exception e) {
			NDLog.e(TAG, "[getToDoList]" + Log.getStackTraceString(e));
			e.printStackTrace();
			// In the branch for types other than 2 and 3, an entity that was already received is
			// dropped if re-deserializing its items throws.
			en = null;
		}
		// After an exception this is null.
		return en;
	}
}

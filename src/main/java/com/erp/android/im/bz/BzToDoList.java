package com.erp.android.im.bz;

import com.erp.android.im.da.DaToDoList;
import com.erp.android.im.entity.EnGiftAndTask;
import com.erp.android.im.entity.EnTaskNum;
import com.erp.android.im.entity.EnTodoAndTask;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BzToDoList {
	private static DaToDoList dal = new DaToDoList();

	public BzToDoList() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static boolean HasPointActivityNotFinish(String userId, boolean isDefult){
		return dal.HasPointActivityNotFinish(userId, isDefult);		
	}

	/**
	 * 获取礼品提醒，推广提醒和任务提醒
	 * 
	 * @param userId
	 * @return
	 */
	public static EnGiftAndTask getGiftsAndToDo(String userId, String sid) {
		return dal.getGiftsAndToDo(userId, sid);
	}

	/**
	 * 获取任务(今天)数量
	 * 
	 * @param userId
	 * @return
	 */
	public static EnTaskNum getTaskNum(String userId) {
		return dal.getTaskNum(userId);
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
	public static EnTodoAndTask getToDoListV2(
			String userId, int type,int pageSize, int pageIndex, Date toDem, int maxTodoCode, int maxTaskCode) {
		// A null toDem stays null, and the DA layer then leaves toDemDate out of the request.
		String toDemDate=null;
		if(toDem!=null){
			// The date is sent with seconds on a 24-hour clock. A new instance per call avoids
			// sharing SimpleDateFormat, which is not thread-safe.
			SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINESE);		    
			toDemDate=dateFormat.format(toDem);
		}
		return dal.getToDoListV2(userId, type, pageSize, pageIndex, toDemDate, maxTodoCode, maxTaskCode);
	}
}

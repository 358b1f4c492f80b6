/*
 * Fetches holiday dates, quick reasons, urge memos and a has-subordinates flag from the server.
 * Each lookup logs and prints any exception, then returns null, or false for the flag.
 */
package nd.erp.todo.task.bz;

import com.nd.erp.todo.common.CloudBizJSONRequest;
import com.nd.erp.todo.common.SysContext;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nd.erp.android.app.NDLog;
import nd.erp.android.util.net.HttpParams;
import nd.erp.todo.task.entity.EnTaskReason;

/**
 * 请求服务获取节假日
 *
 */
public class BzToDo {

	
	public BzToDo()
	{
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 获取节假日
	 * @return
	 */
	public static List<String> getHolidayList(Date begin,Date end)
	{
		List<String> rtn = null;
		String url = SysContext.getServerUrl("ToDo","getholidayList");
		// Both bounds are formatted as yyyy-MM-dd.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINESE);
		HttpParams params = new HttpParams();
		params.add("begin",sdf.format(begin));
		params.add("end", sdf.format(end));
		try {
			String holiday = CloudBizJSONRequest.send(url, params);
			
			// Drops the first and last character of the reply and one trailing ";", then splits on
			// ";". A reply "[a;b;]" becomes "a;b" and then [a, b]. A two-character reply gives one
			// empty string; a shorter one throws, which is caught and leaves rtn null.
			String dateStr = holiday.substring(1, holiday.length()-1);
			
			if(dateStr.endsWith(";"))
			{
				dateStr = dateStr.substring(0, dateStr.length()-1);
			}
			
			String[] s = dateStr.split(";");
			// Arrays.asList returns a fixed-size list backed by the array, so callers cannot add
			// or remove items.
			rtn = Arrays.asList(s);
			
			
		} catch (Exception e) {
			NDLog.e("BzToDo","[getHolidayList]" + e.getStackTrace().toString());
			e.printStackTrace();
		}
		
		return rtn;
	}
	
	/**
	 * 获取最近使用的记录，用于显示快捷理由
	 * @param userId
	 * @param category
	 * @param top
	 * @return
	 */
	public static List<EnTaskReason> getTaskReason(String userId , String category,int top)
	{
		String url = SysContext.getServerUrl("ToDoList","getToDoList_GetTaskDelayReason");
		HttpParams params = new HttpParams();
		params.add("category", category);
		params.add("userID", userId);
		// top is sent as a decimal string.
		params.add("top", ""+ top);
		List<EnTaskReason> rtn = null;
		try {
			rtn = CloudBizJSONRequest.sendForEntityList(url, params, EnTaskReason.class);
		} catch (Exception e) {
			NDLog.e("BzToDo","[getTaskDelayReason]" + e.getStackTrace().toString());
			e.printStackTrace();
		}
		return rtn;
	}
	
	public static boolean getToDoList_HasSubordinates(String userId)
	{
		String url = SysContext.getServerUrl("ToDoList","getToDoList_HasSubordinates");
		HttpParams params = new HttpParams();
		params.add("userID", userId);
		boolean isHas = false;
		try {
			// The Boolean result is unboxed. A null result would throw NullPointerException, which
			// the catch turns into false.
			isHas = CloudBizJSONRequest.sendForEntity(url, params, Boolean.class);
		} catch (Exception e) {
			NDLog.e("BzToDo","[getToDoList_HasSubordinates]" + e.getStackTrace().toString());
			e.printStackTrace();
		}
		return isHas;
	}
	
	/**
	 * 获取催办的快捷理由
	 * @return
	 */
	public static List<String> getUrgeQuickMemo(String userId)
	{
		String url = SysContext.getServerUrl("ToDoList","GetUrgeQuickMemo");
		HttpParams params = new HttpParams();
		params.add("userID", userId);
		List<String> rtn = null;
		try {
			rtn = CloudBizJSONRequest.sendForEntityList(url, params, String.class);
		} catch (Exception e) {
			NDLog.e("BzToDo","[getUrgeQuickMemo]" + e.getStackTrace().toString());
			e.printStackTrace();
		}
		return rtn;
	}
	
	
}

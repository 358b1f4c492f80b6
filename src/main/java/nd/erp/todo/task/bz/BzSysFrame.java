/*
 * Static helpers: two hand a Handler to a new DaOftenPerson, and isHoliday asks the server about
 * one date in yyyy-MM-dd form.
 */
package nd.erp.todo.task.bz;

import android.os.Handler;

import com.nd.erp.todo.common.CloudBizJSONRequest;
import com.nd.erp.todo.common.SysContext;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.app.NDLog;
import nd.erp.android.util.net.HttpParams;
import nd.erp.todo.task.da.DaOftenPerson;

public class BzSysFrame {

	private static final String TAG = BzSysFrame.class.getSimpleName();

	public BzSysFrame() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void getOftenOuPerson(Handler his) {
		// A fresh DaOftenPerson is made per call and the Handler is passed straight through; this
		// method returns nothing.
		new DaOftenPerson().getOftenOuPerson(his);
	}

	public static void getOftenSource(Handler his, int i) {
		new DaOftenPerson().getOftenSource(his, i);
	}

	/**
	 * 是否节假日
	 * @param date yyyy-MM-dd
	 * @return
	 */
	public static String isHoliday(String date) {
		String url = SysContext.getServerUrl("isHoliday");
		HttpParams params = new HttpParams();
		params.add("date", date);
		String rtn = "";
		// rtn stays "" when the request throws, so an empty reply and a failure look the same to
		// callers.
		try {
			rtn = CloudBizJSONRequest.sendForEntity(url, params, String.class);
		} catch (Exception e) {
			NDLog.e(TAG, "[isHoliday]:" + e.getStackTrace().toString());
			e.printStackTrace();
		}
		return rtn;
	}

}

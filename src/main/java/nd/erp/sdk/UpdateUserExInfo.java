/*
 * Background job that requests the user's ERP profile and merges it into the ErpUserConfig
 * singleton, retrying on failure. notifyLogin submits it to the app thread pool.
 */
package nd.erp.sdk;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import nd.erp.android.app.SysContext;
import nd.erp.android.common.BizJSONRequest;
import nd.erp.android.util.net.HttpParams;

import org.json.JSONObject;

public class UpdateUserExInfo implements Runnable {

	/**
	 * Static, so the guard is shared by every instance, not only by one run.
	 */
	private static AtomicBoolean sDoing = new AtomicBoolean(false);

	public UpdateUserExInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void run() {
		boolean getting = sDoing.getAndSet(true);
		if (!getting) {
			// tryTimes starts at 3 and drops on each pass. A success reaches break, while an
			// exception continues to the next pass, so at most three requests are made.
			while (tryTimes-- > 0) {
				try {
					doReq();
				} catch (Exception e) {
					e.printStackTrace();
					// 失败后重试
					continue;
				} finally {
					sDoing.set(false);
				}
				break;
			}
		}
	}

	HashMap<String, String> convertToMap(JSONObject jo) {
		HashMap<String, String> ret = new HashMap<String, String>();
		// Every value is read with getString; a key whose value cannot be read as a string is
		// logged and skipped.
		Iterator<String> iter = jo.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			try {
				String value = jo.getString(key);
				ret.put(key, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	private int tryTimes = 3;

	void doReq() throws Exception {
		String url = SysContext.getServerURL("ToDoList");
		url += "getGrowUpInfoAndCheck";

		// The user code comes from the singleton getter, which can itself trigger notifyLoginSafe
		// if identity is missing.
		String userCode = ErpUserConfig.getInstance().getUserCode();
		HttpParams params = new HttpParams();
		params.add("userID", userCode);
		params.add("sid", "");
		String response = BizJSONRequest.send(url, params);
		JSONObject jo = new JSONObject(response);
		JSONObject info = jo.getJSONObject("Info");
		boolean res = info.getBoolean("IsSuccess");
		// The department is updated only when Info.IsSuccess is true.
		if (res) {
			JSONObject personInfo = info.getJSONObject("PersonInfo");

			ErpUserConfig.getInstance().updateDepartmentInfo(
					personInfo.getString("sDepCode"),
					personInfo.getString("sDepName"));
			ErpUserConfig.getInstance().updateUserExInfo(
					convertToMap(personInfo));
		}

		// Grow is merged whatever IsSuccess says. If it is missing, a JSONException is thrown
		// after PersonInfo was already applied, and run counts the attempt as failed.
		JSONObject grow = jo.getJSONObject("Grow");
		ErpUserConfig.getInstance().updateUserExInfo(convertToMap(grow));
	}
}

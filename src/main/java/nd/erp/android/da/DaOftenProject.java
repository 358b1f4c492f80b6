/*
 * Keeps each user's list of frequently chosen projects in the OftenProject table, following the
 * same pattern as the person list. The server call returns entities, importProjects replaces the
 * stored list, mountNum counts uses, and getOftenProject reads the ten most used. setIsNeedXm
 * fetches a rule setting from the server and stores it under the current user's isNeedXm key,
 * which getIsNeedXm reads back.
 */
package nd.erp.android.da;

import android.database.Cursor;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDLog;
import nd.erp.android.app.SysContext;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.common.BizJSONRequest;
import nd.erp.android.entity.EnOftenProject;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;

public class DaOftenProject {

	private static final String TAG = "ERPMobile_DaOftenProject";

	public DaOftenProject() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Sets the user ID on the server's own entity objects and returns them. Returns null when
	 * nothing comes back or the request fails.
	 */
	@SuppressWarnings("unchecked")
	public List<EnOftenProject> getERPOftenProject(String sUserCode) {
		String url = SysContext.getServerURL("SysCommon") + "getOftenProject";
		HttpParams params = new HttpParams();
		params.add("userID", sUserCode);
		List<EnOftenProject> result = null;
		try {
			List<EnOftenProject> data = BizJSONRequest.sendForEntityList(url, params, EnOftenProject.class);
			if (null!=data&&data.size()>0) {
				int iSize = data.size();
				result = new ArrayList<EnOftenProject>();
				for (int i = 0; i < iSize; i++) {
					EnOftenProject en = data.get(i);
					en.setsUserID(sUserCode);
					result.add(en);
				}
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getERPOftenProject]:" + e.getStackTrace().toString());
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Passes "1" as the fallback value and returns null if reading the config throws.
	 */
	public String getIsNeedXm() {
		String str = null;
		try {
			str = BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser("isNeedXm", "1");
		} catch (Exception e) {
			NDLog.e(TAG, "getIsNeedXm"+e.getStackTrace().toString());
			e.printStackTrace();
		}
		return str;
	}

	public List<Map<String, String>> getOftenProject(String sUserID) {
		Cursor c = null;
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		List<Map<String, String>> data = new ArrayList<Map<String,String>>();
		try {
			// Joins each stored project c to its parent b and keeps only parents with lXmGrade 1,
			// so projects without such a parent are dropped. A parent P with code 10 and child C
			// with code 25 give text "P-C" and value "10-25".
			String sql = "SELECT b.sXmName||'-'||c.sXmName, b.sXmCode||'-'||a.sXmCode, b.sXmPY||'-'||c.sXmPY from oftenproject a join project c on a.sxmcode=c.sxmcode join project b on c.sxmfcode=b.sxmcode "
					+ "WHERE a.sUserID=? and b.lXmGrade=1 order by a.lNum desc limit 0, 10";
			c = db.query(sql, new String[] {sUserID});
			// Returns an empty list, never null, when there are no rows or the query fails.
			if (null!=c&& c.getCount() > 0) {
				data = new ArrayList<Map<String,String>>();
				while(c.moveToNext()) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("text", c.getString(0));
					map.put("value", c.getString(1));
					data.add(map);
				}
				
			}			
		} catch (Exception e) {
			NDLog.e(TAG, "[getOftenProject]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		return data;
	}

	public boolean importProjects(String userID, List<EnOftenProject> data) {
		boolean result = false;
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		// beginTransaction runs before the try, so if it throws, the exception reaches the caller
		// instead of the method returning false.
		db.beginTransaction();
		try {
			// 先清空数据
			db.execSQL("delete from OftenProject where sUserID=?",
					new Object[] { userID });
			// 再导入数据
			for (int i = 0; i < data.size(); i++) {
				EnOftenProject row = data.get(i);
				db.execSQL(
						"insert into OftenProject (sUserID, sXmCode, lNum) values (?,?,?)",
						new Object[] { row.getsUserID(), row.getsXmCode(),
								row.getlNum() });
			}
			// Reached only when the delete and every insert succeed.
			db.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			NDLog.e(TAG, "[importProjects]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}
	
	// 增加常用项目的调用次数,没有就自动插入一条
		public void mountNum(String userID, String xmCode) {
			Cursor c = null;
			BizDatabaseHelper db = BizDatabaseHelper.getInstance();
			try {
				c = db.query("select ifnull(lNum,0) from OftenProject where sUserID=? and sXmCode=?",
						new String[] { userID, xmCode });
				if (null != c){
					// For an existing row, the count is read through ifnull and written back plus
					// one, so null or 0 becomes 1. A missing row is inserted without lNum.
					if (c.getCount() > 0) {
						c.moveToFirst();
						db.execSQL("update OftenProject set lNum=? where sUserID=? and sXmCode=?",
								new Object[] { c.getInt(0) + 1, userID, xmCode });
					} else
						db.execSQL(
								"insert into OftenProject (sUserID, sXmCode) values (?, ?)",
								new Object[] { userID, xmCode });
				}
			} catch (Exception e) {
				NDLog.e(TAG, "[mountNum]:" + e.getStackTrace().toString());
				e.printStackTrace();
			} finally {
				if (null != c)
					c.close();
			}
		}
		public void setIsNeedXm() {
			try {
				String url = SysContext.getServerURL("SysCommon") + "getERPRuleSettings";
				HttpParams params = new HttpParams();
				params.add("userID", ErpUserConfig.getInstance().getUserCode());				
				// The reply string is stored as it arrives. If the request throws, the stored
				// value is left untouched.
				String str = BizJSONRequest.sendForEntity(url, params, String.class);
				BzUserKeyPairConfig.setUserKeyPairConfigForCurrentUser("isNeedXm", str);
			} catch (Exception e) {
				NDLog.e(TAG, "setIsNeedXm" + e.getStackTrace().toString());
				e.printStackTrace();
			}			
		}
}

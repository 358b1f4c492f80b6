/*
 * Keeps each user's list of frequently chosen persons in the local OftenPerson table and syncs it
 * with the SysCommon server service. importPersons replaces a user's stored list, mountNum counts
 * each use, and the read methods return the ten highest-count persons joined with Person and
 * Department. getOftenOuPerson answers from the database when rows exist. Otherwise it fetches
 * from the server on NDApp.threadPool, stores the result and posts it to a Handler.
 * loadPersonExtendInfo adds pinyin and department names to rows the caller already holds.
 */
package nd.erp.android.da;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.NDLog;
import nd.erp.android.app.SysContext;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.common.BizJSONRequest;
import nd.erp.android.entity.EnOftenPerson;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;

public class DaOftenPerson {
	
	private static final String TAG = "ERPMobile_DaOftenPerson";

	public DaOftenPerson() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void loadPersonExtendInfo(List<Map<String, String>> data) {
		loadPersonExtendInfo(data, "personCode");
	}

	/**
	 * Returns at once and fills the rows later on a pool thread, writing sPersonPY and depName
	 * into the caller's own maps. Callers get no signal when it finishes, and rows with no
	 * matching Person and Department pair are left unchanged.
	 */
	public static void loadPersonExtendInfo(final List<Map<String, String>> data, final String keyCodeName) {
		if (data == null || data.size() == 0) return;
		NDApp.threadPool.submit(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				Map<String, Map<String, String>> dataMap = new HashMap<String, Map<String,String>>();
				StringBuilder codes = new StringBuilder();
				List<String> codeArgs = new ArrayList<String>();
				String empCode;
				for(Map<String, String> row : data) {
					empCode = row.get(keyCodeName);
					// Rows are indexed by code, so if two rows share a code only the later one is
					// updated, although both still get a placeholder.
					dataMap.put(empCode, row);
					if(codes.length() > 0) {
						codes.append(",");
					}
					// Adds one ? per row, so three rows give "in (?,?,?)", with codeArgs bound in
					// the same order.
					codes.append("?");
					codeArgs.add(empCode);
				}
				String sql = "select distinct a.sPersonCode, a.sPersonPY, b.sDepName from Person a join Department b"
						+ " where a.sDepCode=b.sDepCode and a.sPersonCode in ("
						+ codes.toString() + ")";
				BizDatabaseHelper db = BizDatabaseHelper.getInstance();
				Cursor c = null;
				try {
					c = db.query(sql, codeArgs.toArray(new String[codeArgs.size()]));
					Map<String, String> row;
					while(c.moveToNext()) {
						empCode = c.getString(0);
						String sPersonPY = c.getString(1);
						String depName = c.getString(2);
						row = dataMap.get(empCode);
						if(row != null) {
							row.put("sPersonPY", sPersonPY);
							row.put("depName", depName);
						}
					}
				}catch(Exception ex) {
					ex.printStackTrace();
				}finally {
					if(c != null) c.close();
				}
			}
		});
	}
	
	
	private void notifyOftenPerson(List<EnOftenPerson> data, Handler handler) {
		// Message code 2009 carries the list under the Bundle key "data". The list is cast to
		// Serializable, so the list passed in must be serializable.
		Message msg_Done = handler.obtainMessage(2009);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", (Serializable) data);
		msg_Done.setData(bundle);
		handler.sendMessage(msg_Done);
	}
	/**
	 * Returns the server's strings, or the empty list if the request throws.
	 */
	@SuppressWarnings("unchecked")
	public List<String> getERPOftenData(String sUserID){
		String url = SysContext.getServerURL("SysCommon") + "getOftenData";
		HttpParams params = new HttpParams();
		params.add("userID", sUserID);
		List<String> result = new ArrayList<String>();
		try {
			result = BizJSONRequest.sendForEntityList(url, params, String.class);
		} catch (Exception e) {
			NDLog.e(TAG, "[getERPOftenData]:" + e.getStackTrace().toString());
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Builds a new entity for each returned item, copying only the person code and adding the
	 * given user ID. Returns null, not an empty list, when the server sends no rows or the request
	 * fails.
	 */
	@SuppressWarnings("unchecked")
	public List<EnOftenPerson> getERPOftenPerson(String sUserID) {
		String url = SysContext.getServerURL("SysCommon") + "getOftenOuPersonCode";
		HttpParams params = new HttpParams();
		params.add("userID", sUserID);
		List<EnOftenPerson> oftenPerson = null;
		try {
			List<EnOftenPerson> result = BizJSONRequest.sendForEntityList(url, params, EnOftenPerson.class);
			if (null!=result&&result.size()>0) {
				oftenPerson = new ArrayList<EnOftenPerson>();
				int iSize = result.size();
				for (int i = 0; i < iSize; i++) {
					EnOftenPerson en = new EnOftenPerson();
					en.setsUserID(sUserID);
					en.setsPersonCode(result.get(i).getsPersonCode());
					oftenPerson.add(en);					
				}
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getERPOftenPerson]:" + e.getStackTrace().toString());
			e.printStackTrace();
		}
		return oftenPerson;
	}
	
	/**
	 * When the local table has rows, the message is sent immediately. Otherwise it is sent from
	 * the pool thread after the request completes.
	 */
	public void getOftenOuPerson(final Handler handler) {
		List<EnOftenPerson> oftenPerson = getOftenOuPersonFromDb();
		if (null != oftenPerson) {
			notifyOftenPerson(oftenPerson, handler);
		} else {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("url", SysContext.getServerURL("SysCommon")
					+ "getOftenOuPersonCode");
			data.put("sPersonCode", ErpUserConfig.getInstance().getUserCode());
			NDApp.threadPool.submit(new AsyncRunner(data) {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void run() {
					try {
						HttpParams params = new HttpParams();
						params.add("userID", ErpUserConfig.getInstance()
								.getUserCode());
						List<EnOftenPerson> oftenData = BizJSONRequest
								.sendForEntityList(data.get("url").toString(),
										params, EnOftenPerson.class);
						// The list is stored before the handler is notified, so the next call
						// finds rows locally. If the request throws, both steps are skipped and
						// the handler gets no message.
						updateOftenPerson(oftenData);
						notifyOftenPerson(oftenData, handler);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * Returns null rather than an empty list when the user has no rows, and getOftenOuPerson
	 * relies on this to decide on a server fetch. It returns at most ten persons, highest lNum
	 * first, and only those still present in Person.
	 */
	public List<EnOftenPerson> getOftenOuPersonFromDb() {
		Cursor c = null;
		List<EnOftenPerson> result = null;
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		try {
			String sql = "select distinct a.sPersonCode, b.sPersonName from OftenPerson a join Person b where a.sPersonCode=b.sPersonCode and a.sUserID=? order by a.lNum desc limit 0, 10";
			c = db.query(sql, new String[] { ErpUserConfig.getInstance().getUserCode() });
			if (c.getCount() > 0) {
				result = new ArrayList<EnOftenPerson>();
				while (c.moveToNext()) {
					EnOftenPerson row = new EnOftenPerson();
					row.setsUserID(ErpUserConfig.getInstance().getUserCode());
					row.setsPersonCode(c.getString(0));
					row.setsPersonName(c.getString(1));
					result.add(row);
				}
			}else {
				result = null;
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (null != c) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * 得到常用人员
	 * 
	 * @param userCode
	 * @return 列名基本与业务数据表保持一致
	 */
	public List<Map<String, String>> getOftenPerson(String userCode) {
		// Keys match those set by loadPersonExtendInfo (personCode, sPersonPY, depName), plus
		// personName and text. text is built as name(code), so name A with code 0042 gives
		// "A(0042)".
		Cursor c = null;
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		try {
			// The @userID parameter is bound from the single array element. The method returns an
			// empty list, never null, when no rows match or the query fails.
			c = db.query("select distinct a.sPersonCode, b.sPersonName, b.sPersonPY, c.sDepName, b.sPersonName || '(' || a.sPersonCode || ')' from OftenPerson a, Person b, Department c where a.sPersonCode=b.sPersonCode and b.sDepCode=c.sDepCode and a.sUserID=@userID order by a.lNum desc limit 0, 10",
					new String[] { userCode });
			if (c != null && c.getCount() > 0) {
				data = new ArrayList<Map<String, String>>();
				while (c.moveToNext()) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("personCode", c.getString(0));
					row.put("personName", c.getString(1));
					row.put("sPersonPY", c.getString(2));
					row.put("depName", c.getString(3));
					row.put("text", c.getString(4));
					data.add(row);
				}
			}			
		} catch (Exception e) {
			NDLog.e(TAG, "[getOftenPerson]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		return data;
	}
	
	
	/**
	 * Replaces the user's stored list in one transaction, deleting first and then inserting. If
	 * any statement throws, setTransactionSuccessful is skipped and the method returns false.
	 */
	public boolean importPersons(String userID, List<EnOftenPerson> data) {
		boolean result = false;
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		try {
			db.beginTransaction();
			// 先清空数据
			db.execSQL("delete from OftenPerson where sUserID=?",
					new Object[] { userID });
			// 再导入数据
			for (int i = 0; i < data.size(); i++) {
				EnOftenPerson row = data.get(i);
				db.execSQL(
						"insert into OftenPerson (sUserID, sPersonCode, lNum) values (?,?,?)",
						new Object[] { row.getsUserID(), row.getsPersonCode(), row.getlNum() });
			}
			db.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.endTransaction();
			} catch (Exception ex) {

			}
		}
		return result;
	}
	
	// 增加常用人员调用次数,如果没有就自动插入一条
		public void mountNum(String userID, String personCode) {
			Cursor c = null;
			BizDatabaseHelper db = BizDatabaseHelper.getInstance();
			try {
				// ifnull turns a null lNum into 0, so a stored 4 becomes 5 and a row with no count
				// becomes 1. A person with no row is inserted without lNum.
				c = db.query("select ifnull(lNum,0) from OftenPerson where sUserID=? and sPersonCode=?",
						new String[] { userID, personCode });
				if (null != c){
					if (c.getCount() > 0) {
						c.moveToFirst();
						db.execSQL("update OftenPerson set lNum=? where sUserID=? and sPersonCode=?",
								new Object[] { c.getInt(0) + 1, userID, personCode });
					} else
						db.execSQL(
								"insert into OftenPerson (sUserID, sPersonCode) values (?, ?)",
								new Object[] { userID, personCode });
				}
			} catch (Exception e) {
				NDLog.e(TAG, "[mountNum]:" + e.getStackTrace().toString());
				e.printStackTrace();
			} finally {
				if (null != c)
					c.close();
			}
		}

		/**
		 * Appends rows without deleting existing ones and leaves lNum unset. A null or empty list
		 * does nothing.
		 */
		public void updateOftenPerson(List<EnOftenPerson> oftenData) {
			BizDatabaseHelper db = BizDatabaseHelper.getInstance();
			if (null!=oftenData&&oftenData.size()>0) {
				String sql[] = new String[oftenData.size()];
				EnOftenPerson enOftenPerson = null;
				for (int i = 0, iSize = oftenData.size(); i < iSize; i++) {
					// Values are written into the SQL text with each single quote doubled, so
					// O'Neil becomes 'O''Neil'. String.valueOf turns a null field into the text
					// "null".
					enOftenPerson = oftenData.get(i);
					// 转义单引号
					sql[i] = "insert into OftenPerson(sUserID, sPersonCode) values ('" + String.valueOf(enOftenPerson.getsUserID()).replace("'", "''") + "', '" + String.valueOf(enOftenPerson.getsPersonCode()).replace("'", "''") + "')";
				}
				db.execBatchSQL(sql, true);
			}
		}
}

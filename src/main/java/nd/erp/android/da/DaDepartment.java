/*
 * Reads and writes the local Department table through the shared BizDatabaseHelper. The two list
 * queries return each row as a map keyed by column name, with lDepGrade turned into a string, so
 * callers get uniform string values. insertDept fills the pinyin column itself, and isDeptExist
 * checks a code by counting rows.
 */
package nd.erp.android.da;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDLog;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.entity.EnDepartment;
import nd.erp.sdk.util.PinyinHelper;

public class DaDepartment {
	private static final String TAG = "ERPMobile_DaDepartment";

	public DaDepartment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * A blank or whitespace-only key returns up to 50 departments with grade below 3; otherwise
	 * code, name and pinyin are matched by substring. For key " hr " the trimmed pattern is
	 * "%hr%", bound to all five placeholders. A null key throws at trim.
	 */
	public List<Map<String, String>> getDeptList(String key) {
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		key = key.trim();
		String sql = "SELECT sDepCode, sDepName,sFDepCode,sDepPY,lDepGrade from Department";
		String[] args = null;
		if (key.trim().equals("")) {
			sql += " WHERE lDepGrade<3 limit 50 ";
		} else {
			// 关键字以参数绑定，避免拼接进SQL
			String pattern = "%" + key + "%";
			sql += " WHERE (sDepCode LIKE ? OR sDepName LIKE ? OR sDepPY LIKE ? OR sDepName LIKE ?"
					+ " OR sDepPY LIKE ?)";
			args = new String[] { pattern, pattern, pattern, pattern, pattern };
		}
		// Only the keyword branch has placeholders, so the blank-key case uses the query without
		// arguments.
		Cursor c = args == null ? db.query(sql) : db.query(sql, args);
		List<Map<String, String>> depts = new ArrayList<Map<String, String>>();
		try {
			// A query error is logged and returns the rows collected so far. No match gives an
			// empty list, never null.
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					Map<String, String> dept = new HashMap<String, String>();
					dept.put("sDepCode", c.getString(0));
					dept.put("sDepName", c.getString(1));
					dept.put("sFDepCode", c.getString(2));
					dept.put("sDepPY", c.getString(3));
					dept.put("lDepGrade", String.valueOf(c.getInt(4)));
					depts.add(dept);
				}
				c.close();
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getDeptList]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return depts;
	}
	/**
	 * Returns only the direct children of the given department, the rows whose sFDepCode equals
	 * the trimmed parent code; grandchildren are not included. A null code throws at trim.
	 */
	public List<Map<String, String>> getDeptChildList(String parentdeptcode) {
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		String sql = "SELECT sDepCode, sDepName,sFDepCode,sDepPY,lDepGrade from Department ";
		sql += "WHERE sDepCode in (SELECT sDepCode from Department where sFDepCode = ?)";
		Cursor c = db.query(sql, new String[] { parentdeptcode.trim() });
		List<Map<String, String>> depts = new ArrayList<Map<String, String>>();
		try {
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					Map<String, String> dept = new HashMap<String, String>();
					dept.put("sDepCode", c.getString(0));
					dept.put("sDepName", c.getString(1));
					dept.put("sFDepCode", c.getString(2));
					dept.put("sDepPY", c.getString(3));
					dept.put("lDepGrade", String.valueOf(c.getInt(4)));
					depts.add(dept);
				}
				c.close();
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getDeptGradeList]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return depts;
	}
	

	/**
	 * 插入部门
	 */
	public boolean insertDept(EnDepartment dept) {
		boolean isSuccess = false;
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		try {
			ContentValues values = new ContentValues();
			values.put("sDepCode", dept.getsDepCode());
			values.put("sDepName", dept.getsDepName());
			values.put("sFDepCode", dept.getsFDepCode());
			values.put("lDepGrade", dept.getlDepGrade());
			// The pinyin is derived from the name here, so any sDepPY already set on the entity is
			// ignored.
			values.put("sDepPY", PinyinHelper.toPinyin(dept.getsDepName()));
			// insert returns -1 on failure. An exception also leaves the result false.
			if (db.insert("Department", null, values) != -1) {
				// 插入成功
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/**
	 * 判断部门是否存在
	 */
	public boolean isDeptExist(String DeptCode){
		BizDatabaseHelper db = BizDatabaseHelper.getInstance();
		// Returns true only when exactly one row has this code. A count of 0, a count of 2 for a
		// duplicated code, or any query error all give false.
		final String SQL = "select count(*) from Department where sDepCode=?";
		Cursor c = null;
		boolean isExist = false;
		try {
			c = db.query(SQL, new String[] { DeptCode });
			c.moveToFirst();
			if (c != null && c.getCount() > 0) {
				if(Integer.parseInt(c.getString(0)) == 1)
					isExist = true;
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			if(c != null)
				c.close();
		}
		return isExist;
	}
	
}

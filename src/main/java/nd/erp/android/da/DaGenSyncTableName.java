/*
 * Loads rows of TM_SyncTableName, which pair a table code with a table name, into EnSyncTableName
 * objects through the BizDatabaseHelper instance taken in the constructor.
 */
package nd.erp.android.da;

import android.database.Cursor;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.entity.EnSyncTableName;

public class DaGenSyncTableName {
	BizDatabaseHelper db;
	public DaGenSyncTableName() {
		db = BizDatabaseHelper.getInstance();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	/**
	 * 得到一个对象实体
	 */
	public EnSyncTableName GetModelByCode(int tableNameCode) {
		// Looks up by lTableNameCode, not AutoCode. The code must exist, or get(0) throws on the
		// empty list.
		List<EnSyncTableName> list = GetModelList(" lTableNameCode=? ", new String[] { String.valueOf(tableNameCode) });
		return list.get(0);
	}
	/**
	 * 得到对象实体列表
	 */
	public List<EnSyncTableName> GetModelList(String whereClause, String[] whereArgs) {
		// whereClause is concatenated raw after "where", so it must be a non-empty condition, with
		// values bound through whereArgs. Errors yield an empty list.
		final String SQL = "select AutoCode," + "lTableNameCode," + "TableName " + "from TM_SyncTableName where " + whereClause;
		android.database.Cursor c = null;
		List<EnSyncTableName> list = new ArrayList<EnSyncTableName>();
		try {
			c = db.query(SQL, whereArgs);
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					EnSyncTableName entity = new EnSyncTableName();
					entity.setAutoCode(c.getInt(c.getColumnIndex("AutoCode")));
					entity.setlTableNameCode(c.getInt(c.getColumnIndex("lTableNameCode")));
					entity.setTableName(c.getString(c.getColumnIndex("TableName")));
					list.add(entity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}
}

/*
 * Loads rows of TM_SyncTableDetail into EnSyncTableDetail objects. Each row carries a column name,
 * primary-key and identity flags, a table code, and foreign table and column names. Queries go
 * through the BizDatabaseHelper instance taken once in the constructor.
 */
package nd.erp.android.da;

import android.database.Cursor;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.entity.EnSyncTableDetail;

public class DaGenSyncTableDetail {
	BizDatabaseHelper db;
	public DaGenSyncTableDetail() {
		db = BizDatabaseHelper.getInstance();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	/**
	 * Returns the row with this AutoCode. The code must exist, since an empty list makes get(0)
	 * throw IndexOutOfBoundsException.
	 */
	public EnSyncTableDetail GetModelByCode(int autoCode) {
		List<EnSyncTableDetail> list = GetModelList(" AutoCode=? ", new String[] { String.valueOf(autoCode) });
		return list.get(0);
	}
	/**
	 * whereClause is appended as raw SQL after " where ", so it must be non-empty, with values
	 * passed as ? placeholders in whereArgs. No match or a query error gives an empty list.
	 */
	public List<EnSyncTableDetail> GetModelList(String whereClause, String[] whereArgs) {
		final String SQL = "select AutoCode," + "ColumnName," + "IsPrimaryKey," + "lTableNameCode," + "sForeignTableCode," + "sForeignColumnName,"
				+ "IsIdentity " + "from TM_SyncTableDetail " + " where " + whereClause;
		android.database.Cursor c = null;
		List<EnSyncTableDetail> list = new ArrayList<EnSyncTableDetail>();
		try {
			c = db.query(SQL, whereArgs);
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					EnSyncTableDetail entity = new EnSyncTableDetail();
					// Columns are looked up by name, so reordering the select list does not change
					// the mapping.
					entity.setAutoCode(c.getInt(c.getColumnIndex("AutoCode")));
					entity.setColumnName(c.getString(c.getColumnIndex("ColumnName")));
					entity.setIsPrimaryKey(c.getInt(c.getColumnIndex("IsPrimaryKey")));
					entity.setlTableNameCode(c.getInt(c.getColumnIndex("lTableNameCode")));
					entity.setsForeignTableCode(c.getString(c.getColumnIndex("sForeignTableCode")));
					entity.setsForeignColumnName(c.getString(c.getColumnIndex("sForeignColumnName")));
					entity.setIsIdentity(c.getInt(c.getColumnIndex("IsIdentity")));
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

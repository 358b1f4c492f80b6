/*
 * Reads and writes rows of the TM_MobileSyncClientPerson table, which links a sync main code to
 * person codes with an add time. Queries go through GetModelList, which turns each cursor row into
 * an entity. addPerson inserts one entity and writes the new row's auto code back into it.
 */
package nd.erp.android.da;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.entity.EnMobileSyncClientPerson;
import nd.erp.android.entity.EnUserConfig;
import nd.erp.sdk.util.DateHelper;

public class DaMobileSyncClientPerson {

	private static final String TAG = "ERPMobile_DaMobileSyncClientPerson";
	BizDatabaseHelper db = BizDatabaseHelper.getInstance();

	public DaMobileSyncClientPerson() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Matches rows on lSyncMainCode, binding the int as its string form to the single placeholder.
	 */
	public List<EnMobileSyncClientPerson> GetModelBylSyncMainCode(int iSyncMainCode)
    {
        return this.GetModelList(" lSyncMainCode=? " , new String[]{String.valueOf(iSyncMainCode)});

    }
	
	 //  /// 得到对象实体列表
    public List<EnMobileSyncClientPerson> GetModelList(String strWhere , String[] params)
    {
        // strWhere is appended straight after "where", so callers must pass a non-empty condition
        // whose ? placeholders match params in count and order.
        String sql = "select AutoCode,lSyncMainCode,sPersonCode,dAddTime from TM_MobileSyncClientPerson where "+ strWhere;
        Cursor c = null;
        List<EnMobileSyncClientPerson> enList = new ArrayList<EnMobileSyncClientPerson>();
        try {
        	c = db.query(sql, params);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                	EnMobileSyncClientPerson model = new EnMobileSyncClientPerson();
                    model.setAutoCode(c.getInt(c.getColumnIndex("AutoCode")));
                    model.setlSyncMainCode(c.getInt(c.getColumnIndex("lSyncMainCode")));
                    model.setsPersonCode(c.getString(c.getColumnIndex("sPersonCode")));
                    // A null or empty dAddTime leaves the entity's date unset instead of being
                    // parsed.
                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("dAddTime")))) {
                        java.util.Date dAddTime = DateHelper.buildDate(c.getString(c.getColumnIndex("dAddTime")));
                        model.setdAddTime(dAddTime);
                    }
                	enList.add(model);
                }
            }
        } catch (Exception e) {
            // Any query or date-parse failure is logged, and the rows read so far are still
            // returned, so an error looks like a shorter or empty list.
            Log.e(TAG, "GetModelList query failed", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return enList;
    }
    
    ///新增一条数据
    public int addPerson(EnMobileSyncClientPerson enPerson)
    {
        ContentValues values = new ContentValues();
        values.put(EnMobileSyncClientPerson.ColumnNames.DB_lSyncMainCode, enPerson.getlSyncMainCode());
        values.put(EnMobileSyncClientPerson.ColumnNames.DB_sPersonCode, enPerson.getsPersonCode());
        values.put(EnMobileSyncClientPerson.ColumnNames.DB_dAddTime, DateHelper.DateTimeFormat(enPerson.getdAddTime()));
        // The returned row id becomes the entity's AutoCode, so the caller's object is updated as
        // well as the value returned.
        long AutoCode = db.insert(EnMobileSyncClientPerson.DB_TableName, EnUserConfig.ColumnNames.DB_AutoCode, values);
        enPerson.setAutoCode((int)AutoCode);
        return enPerson.getAutoCode();
    }

}

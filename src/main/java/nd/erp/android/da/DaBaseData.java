/*
 * Fetches the person, project and department base data from the server, caches the raw response in
 * a file under the app's database directory, and parses it into EnSyncBaseData. importBaseData
 * takes that object and replaces the local Person, Project and Department tables in one
 * transaction, then records the data's max code. clearBaseData empties the same three tables
 * through the shared BizDatabaseHelper.
 */
package nd.erp.android.da;

import android.database.sqlite.SQLiteDatabase;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.NDLog;
import nd.erp.android.app.SysContext;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.common.BizJSONRequest;
import nd.erp.android.common.SyncDatabaseHelper;
import nd.erp.android.entity.EnDepartment;
import nd.erp.android.entity.EnPerson;
import nd.erp.android.entity.EnProject;
import nd.erp.android.entity.EnSyncBaseData;
import nd.erp.sdk.util.IOHelper;

/**
 * 获取、导入和清除基础数据（人员，项目，部门）
 */

public class DaBaseData {

	public static final String TAG = "ERPMobile_DaBaseData";
	/**
	 * Key under which importBaseData stores the max code of the last imported base data. It is
	 * saved for user id "-1" rather than for a particular user.
	 */
	public static final String SYNC = "LastSyncBaseDataMaxCode";

	public DaBaseData() {
		// Boolean.FALSE unboxes to false, so the print never runs and the constructor has no
		// run-time effect.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns the parsed base data, or null when the request, file write or parse throws. Errors
	 * are logged and swallowed, not rethrown.
	 */
	public EnSyncBaseData getERPBaseData(String cusNumber, String pwd) {
		BufferedInputStream in = null;
		FileOutputStream fos = null;
		EnSyncBaseData basedata = null;
		String webServiceURL = SysContext.getServerURL("AsyncTask") + "GetHrInitialInfo";
		InputStream is = null;
		try {
			is = BizJSONRequest.sendForStream(webServiceURL, null);
			// The whole response is first written to the erpData file in the database directory,
			// replacing its earlier content. Only then is it parsed back from that file.
			File f = NDApp.context.getDatabasePath("erpData");
			if (!f.exists()) {
				f.createNewFile();
			}
			fos = new FileOutputStream(f);
			IOHelper.copy(is, fos);
			// 从缓存文件读取基础数据
			ObjectMapper objectMapper = new ObjectMapper();
			// JSON fields that EnSyncBaseData lacks are skipped instead of failing the parse.
			objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			in = new BufferedInputStream(new FileInputStream(f));
			basedata = objectMapper.readValue(in, EnSyncBaseData.class);
			in.close();
		} catch (Exception e) {
			NDLog.e(TAG, "[getERPBaseData]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try so that a failing close does not stop the
			// others. in may already have been closed above.
			try {
				if (is != null) is.close();
			} catch (Exception e) {
			}
			try {
				if (fos != null) fos.close();
			} catch (Exception e) {
			}
			try {
				if (in != null) in.close();
			} catch (Exception e) {
			}
		}
		return basedata;
	}

	/**
	 * Each of persons, projects and departments is wiped and reinserted only when its list is
	 * non-null. A null list leaves that table as it was, while an empty list clears it. Returns
	 * true whenever it completes; a failing statement throws out after endTransaction has rolled
	 * the changes back.
	 */
	public boolean importBaseData(String userid, EnSyncBaseData basedata) {
		boolean isSuccess = true;
		SyncDatabaseHelper dh = new SyncDatabaseHelper(NDApp.context);
		SQLiteDatabase db = dh.getWritableDatabase();
		// All deletes and inserts share one transaction, so a failure partway through leaves the
		// old rows in place.
		db.beginTransaction();
		try {
			if (basedata.getPersons() != null) {
				db.execSQL("delete from Person");
				for (int i = 0; i < basedata.getPersons().size(); i++) {
					EnPerson person = basedata.getPersons().get(i);
					String sql2 = "insert into Person (sPersonCode, sPersonName, sDepCode, sPersonPY, sClassCode) values (?,?,?,?,?)";
					db.execSQL(
							sql2,
							new Object[] { person.getsPersonCode(), person.getsPersonName(), person.getsDepCode(),
									person.getsPersonPY(), person.getsClassCode() });
				}

			}

			if (basedata.getProjects() != null) {
				db.execSQL("delete from Project");
				for (int i = 0; i < basedata.getProjects().size(); i++) {
					EnProject project = basedata.getProjects().get(i);
					String sql2 = "insert into Project (sXmCode, sXmName, sXmFCode, sXmPY, lXmGrade, bIsFinish, bdel) values (?,?,?,?,?,?,?)";
					db.execSQL(
							sql2,
							new Object[] { project.getsXmCode(), project.getsXmName(), project.getsXmFCode(),
									project.getsXmPY(), project.getlXmGrade(), project.getbIsFinish(), project.getBdel() });
				}
			}
			if (basedata.getDepts() != null) {
				db.execSQL("delete from Department");
				for (int i = 0; i < basedata.getDepts().size(); i++) {
					EnDepartment dept = basedata.getDepts().get(i);
					String sql2 = "insert into Department (sDepCode, sDepName, sFDepCode, sDepPY, lDepGrade) values (?,?,?,?,?)";
					db.execSQL(sql2,
							new Object[] { dept.getsDepCode(), dept.getsDepName(), dept.getsFDepCode(), dept.getsDepPY(), dept.getlDepGrade() });
				}

			}
			// The transaction is marked successful before the max code is saved, so if saving the
			// key throws, the table changes still commit at endTransaction.
			db.setTransactionSuccessful();
			BzUserKeyPairConfig.setUserKeyPairConfig("-1", SYNC, String.valueOf(basedata.getMaxCode()));
		} finally {
			// Ending the transaction commits or rolls back, and the helper is closed before
			// syncToDb is called on it.
			db.endTransaction();
			dh.close();
		}
		dh.syncToDb();
		return isSuccess;
	}

	/**
	 * Deletes every row of the three base tables in one transaction. Returns false if any delete
	 * throws; the transaction then ends without being marked successful, so nothing is removed.
	 */
	public boolean clearBaseData() {
		BizDatabaseHelper dh = BizDatabaseHelper.getInstance();
		dh.beginTransaction();
		try {
			dh.execSQL("delete from Person");
			dh.execSQL("delete from Project");
			dh.execSQL("delete from Department");
			dh.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			dh.endTransaction();
		}
		return true;
	}
}

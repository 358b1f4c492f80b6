/*
 * Owns a separate SQLite database, "sync", holding Department, Person and Project tables, and
 * copies them wholesale into the core database. syncToDb attaches this file to the core connection
 * and replaces each core table's rows with the sync copy. It then detaches the file.
 */
package nd.erp.android.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * 存放部门、人员、项目等信息的表结构定义及同步操作<BR>
 * 同步即把本库数据复制到核心数据库
 * 
 *
 */
public class SyncDatabaseHelper extends SQLiteOpenHelper {

	public SyncDatabaseHelper(Context context) {
		super(context, "sync", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Department( sDepCode Text, sDepName Text, sFDepCode Text, sDepPY Text, lDepGrade int);");
		db.execSQL("CREATE TABLE Person( sPersonCode Text, sPersonName Text, sDepCode Text, sPersonPY Text, sClassCode Text, lPeoCode Integer);");
		db.execSQL("CREATE TABLE Project(sXmCode Text, sXmName Text, sXmFCode Text, sXmPY Text, lXmGrade int, bIsFinish int, bdel int);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	/**
	 * 向核心数据库进行同步
	 */
	public void syncToDb() {
		SQLiteDatabase dbCore = BizDatabaseHelper.getInstance().getDatabase();
		SQLiteDatabase dbSync = getReadableDatabase();

		// ATTACH lets the core connection read this file's tables under the userdb prefix.
		dbCore.execSQL("attach database ? as userdb", new String[]{dbSync.getPath()});
		
		// Deleting first means rows are replaced rather than appended on every sync.
		dbCore.execSQL("delete from person");
		// select * copies by column position, so the core table needs the same number and order of
		// columns.
		dbCore.execSQL("insert into person select * from userdb.person");
		
		dbCore.execSQL("delete from project");
		dbCore.execSQL("insert into project select * from userdb.project");
		
		dbCore.execSQL("delete from Department");
		dbCore.execSQL("insert into Department select * from userdb.Department");
		
		dbCore.execSQL("detach database userdb");
	}
}

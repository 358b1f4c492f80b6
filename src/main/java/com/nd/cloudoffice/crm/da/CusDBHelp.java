/*
 * Local SQLite storage for customers and for five lookup lists (source, level, state, type,
 * industry). Each row carries a company id and a user id, so several accounts can share the same
 * tables. Insert methods add one row per list element without clearing anything first, so
 * refreshing a set means calling the matching delet method before the insert. Query methods return
 * open cursors filtered by the same ids (and by ltype for customers); they are not closed here, so
 * the caller must close them. Each method keeps the database handle it opened in one field, and
 * closeDB closes that handle.
 */
package com.nd.cloudoffice.crm.da;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.erp.common.da.CrmGxDBHelp;
import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.cloudoffice.crm.entity.response.From;
import com.nd.cloudoffice.crm.entity.response.Ind;
import com.nd.cloudoffice.crm.entity.response.Level;
import com.nd.cloudoffice.crm.entity.response.State;
import com.nd.cloudoffice.crm.entity.response.Type;

import java.util.ArrayList;

public class CusDBHelp extends CrmGxDBHelp {
	
	/**
	 * Each method overwrites this with the handle it just opened, so closeDB closes whichever was
	 * opened last.
	 */
	private SQLiteDatabase db;

	public CusDBHelp(Context context) {
		super(context);
	}
	
	/********************************************** 插入 **********************************************/
	
	/**
	 * 插入客户
	 * @param comId comId
	 * @param userId userId
	 * @param ltype ltype
	 * @param cusList cusList
	 */
	public void insertCusList(String comId, String userId, int ltype, ArrayList<Customer> cusList){
		// Copies each Customer getter into a column of the same name, plus ComId, UserId and ltype
		// to scope the row. Rows go in one insert at a time with no enclosing transaction, and the
		// insert result is ignored, so a row that fails is skipped while earlier rows stay stored.
		// A null list throws at size(); an empty list opens the database and writes nothing.
		db = getWritableDatabase();
		for(int i = 0; i < cusList.size(); i++){
			Customer cusInfo = cusList.get(i);
			ContentValues values = new ContentValues();
			values.put("ComId", comId);
			values.put("UserId", userId);
			values.put("ltype", ltype);
			// These column names must match the ones getCusList selects, or stored fields will not
			// come back.
			values.put("customId", cusInfo.getCustomId());
			values.put("sCustomName", cusInfo.getsCustomName());
			values.put("sAbbName", cusInfo.getsAbbName());
			values.put("sTel", cusInfo.getsTel());
			values.put("sProvince", cusInfo.getsProvince());
			values.put("sCity", cusInfo.getsCity());
			values.put("sCounty", cusInfo.getsCounty());
			values.put("sAddress", cusInfo.getsAddress());
			values.put("sRemark", cusInfo.getsRemark());
			values.put("levelId", cusInfo.getLevelId());
			values.put("typeId", cusInfo.getTypeId());
			values.put("lCustomHigherId", cusInfo.getlCustomHigherId());
			values.put("sCustomHigherName", cusInfo.getsCustomHigherName());
			values.put("indId", cusInfo.getIndId());
			values.put("indPId", cusInfo.getIndPId());
			values.put("sFax", cusInfo.getsFax());
			values.put("sWebUrl", cusInfo.getsWebUrl());
			values.put("sWeiBo", cusInfo.getsWeiBo());
			values.put("sEmail", cusInfo.getsEmail());
			values.put("lOverAll", cusInfo.getlOverAll());
			values.put("lSalesVolume", cusInfo.getlSalesVolume());
			values.put("fromId", cusInfo.getFromId());
			values.put("stateId", cusInfo.getStateId());
			values.put("lOwnerPesonId", cusInfo.getlOwnerPesonId());
			values.put("sOwnerPesonName", cusInfo.getsOwnerPesonName());
			values.put("depId", cusInfo.getDepId());
			values.put("sDepName", cusInfo.getsDepName());
			values.put("lAddPesonId", cusInfo.getlAddPesonId());
			values.put("sAddPesonName", cusInfo.getsAddPesonName());
			values.put("dAddTime", cusInfo.getdAddTime());
			values.put("lEditPesonId", cusInfo.getlEditPesonId());
			values.put("sEditPesonName", cusInfo.getsEditPesonName());
			values.put("dEditTime", cusInfo.getdEditTime());
			values.put("lTrackPesonId", cusInfo.getlTrackPesonId());
			values.put("sTrackPesonName", cusInfo.getsTrackPesonName());
			values.put("dTrackTime", cusInfo.getdTrackTime());
			values.put("dLastTime", cusInfo.getdLastTime());
			values.put("lIsFollow", cusInfo.getlIsFollow());
			values.put("lState", cusInfo.getlState());
			values.put("lDel", cusInfo.getlDel());
			values.put("sPoint", cusInfo.getsPoint());
			values.put("lClueId", cusInfo.getlClueId());
			values.put("lMergeCustomId", cusInfo.getlMergeCustomId());
			values.put("sMergeCustomName", cusInfo.getsMergeCustomName());
			values.put("lZipCode", cusInfo.getlZipCode());
			values.put("roleId", cusInfo.getRoleId());
			values.put("sRolePri", cusInfo.getsRolePri());
			db.insert("cusInfo", null, values);
		}

	}
	
	/**
	 * 客户来源
	 * @param comId comId
	 * @param userId userId
	 * @param froms froms
	 */
	public void insertCusSourceList(String comId, String userId, ArrayList<From> froms){
		// Stores fromId and sName per source, scoped by company and user; getCusSourceList and
		// getCusSource read this table.
		db = getWritableDatabase();
		for(int i = 0; i < froms.size(); i++){
			From form = froms.get(i);
			ContentValues values = new ContentValues();
			values.put("ComId", comId);
			values.put("UserId", userId);
			values.put("fromId", form.getFromId());
			values.put("sName", form.getsName());
			db.insert("cusSource", null, values);
		}
	}

	/**
	 * 插入客户级别
	 * @param comId comId
	 * @param userId userId
	 * @param levels levels
	 */
	public void insertCusLevelList(String comId, String userId, ArrayList<Level> levels){
		// Same pattern for cusLevel, keyed by levelId; read back by getCusLevelList and
		// getCusLevel.
		db = getWritableDatabase();
		for(int i = 0; i < levels.size(); i++){
			Level level = levels.get(i);
			ContentValues values = new ContentValues();
			values.put("ComId", comId);
			values.put("UserId", userId);
			values.put("levelId", level.getLevelId());
			values.put("sName", level.getsName());
			db.insert("cusLevel", null, values);
		}
	}
	
	/**
	 * 插入客户状态
	 * @param comId comId
	 * @param userId userId
	 * @param states states
	 */
	public void insertCusStateList(String comId, String userId, ArrayList<State> states){
		// Same pattern for cusState, keyed by stateId.
		db = getWritableDatabase();
		for(int i = 0; i < states.size(); i++){
			State state = states.get(i);
			ContentValues values = new ContentValues();
			values.put("ComId", comId);
			values.put("UserId", userId);
			values.put("stateId", state.getStateId());
			values.put("sName", state.getsName());
			db.insert("cusState", null, values);
		}
	}
	
	/**
	 * 插入客户类型
	 * @param comId comId
	 * @param userId userId
	 * @param types types
	 */
	public void insertCusTypeList(String comId, String userId, ArrayList<Type> types){
		// Same pattern for cusType, keyed by typeId.
		db = getWritableDatabase();
		for(int i = 0; i < types.size(); i++){
			Type type = types.get(i);
			ContentValues values = new ContentValues();
			values.put("ComId", comId);
			values.put("UserId", userId);
			values.put("typeId", type.getTypeId());
			values.put("sName", type.getsName());
			db.insert("cusType", null, values);
		}
	}
	
	/**
	 * 插入客户行业
	 * @param comId comId
	 * @param userId userId
	 * @param inds inds
	 */
	public void insertCusIndList(String comId, String userId, ArrayList<Ind> inds){
		// Writes to the cusIndustry table, which getIndustryList and getIndustry read.
		db = getWritableDatabase();
		for(int i = 0; i < inds.size(); i++){
			Ind ind = inds.get(i);
			ContentValues values = new ContentValues();
			values.put("ComId", comId);
			values.put("UserId", userId);
			values.put("indId", ind.getIndId());
			values.put("sName", ind.getsName());
			db.insert("cusIndustry", null, values);
		}
	}
	
	//********************************************** 删除 **********************************************/
	
	/**
	 * 删除客户
	 * @param comId comId
	 * @param userId userId
	 * @param ltype ltype
	 */
	public void deletCusList(String comId, String userId, int ltype){
		// Removes only the rows matching all three values. ltype is passed as text to match the
		// stored column; for example, ltype 1 becomes "1".
		db = getWritableDatabase();
		db.delete("cusInfo", "ComId = ? And UserId = ? And ltype = ?",
				new String[] { comId, userId, ltype + "" });
	}
	
	/**
	 * 删除客户来源
	 * @param comId comId
	 * @param userId userId
	 */
	public void deletCusSourceList(String comId, String userId){
		// Clears every source row of this company and user, so a following insertCusSourceList
		// replaces the list instead of adding duplicates.
		db = getWritableDatabase();
		db.delete("cusSource", "ComId = ? And UserId = ?",
				new String[] { comId, userId });
	}
	
	/**
	 * 删除客户级别
	 * @param comId comId
	 * @param userId userId
	 */
	public void deletCusLevelList(String comId, String userId){
		// Clears this account's level rows ahead of a fresh insert.
		db = getWritableDatabase();
		db.delete("cusLevel", "ComId = ? And UserId = ?",
				new String[] { comId, userId });
	}
	
	/**
	 * 删除客户状态
	 * @param comId comId
	 * @param userId userId
	 */
	public void deletCusStateList(String comId, String userId){
		// Clears this account's state rows ahead of a fresh insert.
		db = getWritableDatabase();
		db.delete("cusState", "ComId = ? And UserId = ?",
				new String[] { comId, userId });
	}
	
	/**
	 * 删除客户类型
	 * @param comId comId
	 * @param userId userId
	 */
	public void deletCusTypeList(String comId, String userId){
		// Clears this account's type rows ahead of a fresh insert.
		db = getWritableDatabase();
		db.delete("cusType", "ComId = ? And UserId = ?",
				new String[] { comId, userId });
	}
	
	/**
	 * 删除客户行业
	 * @param comId comId
	 * @param userId userId
	 */
	public void deletCusIndList(String comId, String userId){
		// Clears this account's industry rows ahead of a fresh insert.
		db = getWritableDatabase();
		db.delete("cusIndustry", "ComId = ? And UserId = ?",
				new String[] { comId, userId });
	}
	
	//********************************************** 查询 **********************************************/
	
	/**
	 * 根据条件 获取客户
	 * @param comId comId
	 * @param userId userId
	 * @param ltype ltype
	 * @return cursor
	 */
	public Cursor getCusList(String comId, String userId, int ltype){
		// This order fixes the cursor's column indexes (customId at 0, sCustomName at 1, and so
		// on), so callers that read by index depend on it. No sort order is given, so row order is
		// whatever SQLite returns.
		String[] columns = {"customId", "sCustomName", "sAbbName", "sTel",
				"sProvince", "sCity", "sCounty", "sAddress", "sRemark",
				"levelId", "typeId", "lCustomHigherId", "sCustomHigherName",
				"indId", "indPId", "sFax", "sWebUrl", "sWeiBo",
				"sEmail", "lOverAll", "lSalesVolume", "fromId",
				"stateId", "lOwnerPesonId", "sOwnerPesonName", "depId",
				"sDepName", "lAddPesonId", "sAddPesonName", "dAddTime",
				"lEditPesonId", "sEditPesonName", "dEditTime", "lTrackPesonId",
				"sTrackPesonName", "dTrackTime", "dLastTime", "lIsFollow",
				"lState", "lDel", "sPoint", "lClueId", "lMergeCustomId",
				"sMergeCustomName", "lZipCode", "roleId", "sRolePri"};
		db = getReadableDatabase();
		// Filters on the same three values that insertCusList wrote, so the same ltype must be
		// used to read the rows back.
		Cursor cursor = db.query("cusInfo", columns,
				"ComId = ? And UserId = ? And ltype = ?",
				new String[] { comId, userId, ltype + "" }, null, null, null);
		return cursor;
	}
	
	/**
	 * 获取客户来源
	 * @param comId comId
	 * @param userId userId
	 * @return cursor
	 */
	public Cursor getCusSourceList(String comId, String userId){
		// Returns fromId at index 0 and sName at index 1 for each source row of the account.
		String[] columns = {"fromId", "sName"};
		db = getReadableDatabase();
		Cursor cursor = db.query("cusSource", columns,
				"ComId = ? And UserId = ?",
				new String[] { comId, userId }, null, null, null);
		return cursor;
	}
	
	/**
	 * 获取客户级别
	 * @param comId comId
	 * @param userId userId
	 * @return cursor
	 */
	public Cursor getCusLevelList(String comId, String userId){
		// Returns levelId at index 0 and sName at index 1.
		String[] columns = {"levelId", "sName"};
		db = getReadableDatabase();
		Cursor cursor = db.query("cusLevel", columns,
				"ComId = ? And UserId = ?",
				new String[] { comId, userId }, null, null, null);
		return cursor;
	}
	
	/**
	 * 获取客户状态
	 * @param comId comId
	 * @param userId userId
	 * @return cursor
	 */
	public Cursor getCusStateList(String comId, String userId){
		// Returns stateId at index 0 and sName at index 1.
		String[] columns = {"stateId", "sName"};
		db = getReadableDatabase();
		Cursor cursor = db.query("cusState", columns,
				"ComId = ? And UserId = ?",
				new String[] { comId, userId }, null, null, null);
		return cursor;
	}
	
	/**
	 * 获取客户类型
	 * @param comId comId
	 * @param userId userId
	 * @return cursor
	 */
	public Cursor getCusTypeList(String comId, String userId){
		// Returns typeId at index 0 and sName at index 1.
		String[] columns = {"typeId", "sName"};
		db = getReadableDatabase();
		Cursor cursor = db.query("cusType", columns,
				"ComId = ? And UserId = ?",
				new String[] { comId, userId }, null, null, null);
		return cursor;
	}
	
	/**
	 * 获取客户行业
	 * @param comId comId
	 * @param userId userId
	 * @return cursor
	 */
	public Cursor getIndustryList(String comId, String userId){
		// Returns indId at index 0 and sName at index 1.
		String[] columns = {"indId", "sName"};
		db = getReadableDatabase();
		Cursor cursor = db.query("cusIndustry", columns,
				"ComId = ? And UserId = ?",
				new String[] { comId, userId }, null, null, null);
		return cursor;
	}

	/**
	 * 获取客户来源
	 * @param comId comId
	 * @param userId userId
	 * @param froms froms
	 * @return cursor
	 */
	public Cursor getCusSource(String comId, String userId, String froms){
		// Looks up the name for one fromId, which is matched against froms. The cursor holds only
		// sName: zero rows if the id is unknown, more than one if the same rows were inserted
		// twice without a delete.
		String[] columns = {"sName"};
		db = getReadableDatabase();
		Cursor cursor = db.query("cusSource", columns,
				"ComId = ? And UserId = ? And fromId = ?",
				new String[] { comId, userId, froms}, null, null, null);
		return cursor;
	}
	
	/**
	 * 获取客户级别
	 * @param comId comId
	 * @param userId userId
	 * @param levelId levelId
	 * @return cursor
	 */
	public Cursor getCusLevel(String comId, String userId, String levelId){
		// Looks up the name for one levelId; same empty or duplicate row behaviour as
		// getCusSource.
		String[] columns = {"sName"};
		db = getReadableDatabase();
		Cursor cursor = db.query("cusLevel", columns,
				"ComId = ? And UserId = ? And levelId = ?",
				new String[] { comId, userId, levelId}, null, null, null);
		return cursor;
	}
	
	/**
	 * 获取客户状态
	 * @param comId comId
	 * @param userId userId
	 * @param stateId stateId
	 * @return cursor
	 */
	public Cursor getCusState(String comId, String userId, String stateId){
		// Looks up the name for one stateId in cusState.
		String[] columns = {"sName"};
		db = getReadableDatabase();
		Cursor cursor = db.query("cusState", columns,
				"ComId = ? And UserId = ? And stateId = ?",
				new String[] { comId, userId, stateId}, null, null, null);
		return cursor;
	}
	
	/**
	 * 获取客户类型
	 * @param comId comId
	 * @param userId userId
	 * @param typeId typeId
	 * @return cursor
	 */
	public Cursor getCusType(String comId, String userId, String typeId){
		// Looks up the name for one typeId in cusType.
		String[] columns = {"sName"};
		db = getReadableDatabase();
		Cursor cursor = db.query("cusType", columns,
				"ComId = ? And UserId = ? And typeId = ?",
				new String[] { comId, userId, typeId}, null, null, null);
		return cursor;
	}
	
	/**
	 * 获取客户行业
	 * @param comId comId
	 * @param userId userId
	 * @param indId indId
	 * @return cursor
	 */
	public Cursor getIndustry(String comId, String userId, String indId){
		// Looks up the name for one indId in cusIndustry.
		String[] columns = {"sName"};
		db = getReadableDatabase();
		Cursor cursor = db.query("cusIndustry", columns,
				"ComId = ? And UserId = ? And indId = ?",
				new String[] { comId, userId, indId}, null, null, null);
		return cursor;
	}
	
	/**
	 * CusDBHelp 数据库关闭
	 */
	public void closeDB(){
		// The null check lets closeDB run twice without error. Setting the field to null means the
		// next method opens a fresh handle.
		if(db != null){
			db.close();
			db = null;
		}
	}

}

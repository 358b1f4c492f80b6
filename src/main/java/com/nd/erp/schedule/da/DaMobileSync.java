/*
 * Moves schedule records between this device and the server by tracking local changes in sync
 * tables and replaying server SQL locally. AddSyncRecord stores a change as one master row plus
 * slave rows. getSyncClientList reads unsynced masters back and attaches each slave's entity JSON
 * and its server/client code mappings. ExcueteSyncSql applies server statements inside one
 * transaction, rewriting embedded server-code tokens into local codes through TM_MapCode and a
 * per-call cache. setSyncStatus and addMapCode then record the outcome, and the remaining lookups
 * translate single codes in either direction.
 */
package com.nd.erp.schedule.da;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.erp.android.app.NDLog;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.da.DaGenSyncTableDetail;
import nd.erp.android.da.DaGenSyncTableName;
import nd.erp.android.da.DaMobileSyncClientPerson;
import nd.erp.android.entity.EnMapCode;
import nd.erp.android.entity.EnMobileSync;
import nd.erp.android.entity.EnMobileSyncClient;
import nd.erp.android.entity.EnMobileSyncClientSlave;
import nd.erp.android.entity.EnMobileSyncServer;
import nd.erp.android.entity.EnMobileSyncServerSlave;
import nd.erp.android.entity.EnSyncTableDetail;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.JSONHelper;

public class DaMobileSync {
	
	private static final String TAG = "ERPMobile_DaMobileSync";
	/**
	 * Matches tokens of the form "#@<name>:<code>@#", capturing the name and the code; the code
	 * part may not contain '@', '#' or '^'.
	 */
	private final static Pattern dbkey_pattern = Pattern.compile("#@([^\\:]*)\\:([^\\@^\\#]*)@#",Pattern.CASE_INSENSITIVE);
	
	public DaMobileSync() {
		// Boolean.FALSE unboxes to false, so the print never runs and the constructor has no
		// effect at runtime.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 根据服务端Code在映射关系表(tm_mapCode)中查客户端Code
	 */
	private String FindMapClientCode(String strServerCode,String tablenamecode ,String columnName){
		// Returns the client code of the first matching mapping row, or null after logging when
		// none exists; the column name is compared case-insensitively.
		String lClientCode = null;
		Cursor c = null;
		try {
			c = BizDatabaseHelper.getInstance().query(
					"select lClientCode from tm_mapcode where lServerCode=? and lTableNameCode=? and ColumnName collate nocase=?",
					new String[] { strServerCode,tablenamecode,columnName});
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				lClientCode = c.getString(0);
				return lClientCode;  
			}
		}
		finally {
			if (c != null) {
				c.close();
			}
		}
		NDLog.v(TAG, "could not find the lClientCode,serverCode"+strServerCode+",tableNameCode:"+tablenamecode+"columnName:"+columnName+" in the map code");
		return lClientCode;
	}
	
	private String[] SplitTableCodeAndColumnName(String strSrc)
	{
		// find() takes the first digits-underscore-word run, e.g. "0_lAffairCode" yields {"0",
		// "lAffairCode"}; input with no such run returns null.
		Pattern pat1 = Pattern.compile("(\\d+)_(\\w+)",
				Pattern.CASE_INSENSITIVE);
		Matcher matcher1 = pat1.matcher(strSrc);
		if(matcher1.find())
		{
			String[] strRetArray = new String[2];
			strRetArray[0] = matcher1.group(1);
			strRetArray[1] = matcher1.group(2);
			return strRetArray;
		}
		return null;
	}
	
	/**
	 * 把SQL里面的服务端Code标记替换为客户端Code并返回
	 */
	private String ReplaceSqlWithHashMap(String strSQL, HashMap<String, String> clickCodeMap)
	throws Exception {

		Pattern pattern = Pattern.compile("#@([^\\:]*)\\:([^\\@^\\#]*)@#",
		// 查找的模式
		Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(strSQL);
		// Each token is resolved once per call to ExcueteSyncSql because the cache is shared
		// across statements. Example: "#@0_lAffairCode:123@#" splits into table code "0", column
		// "lAffairCode" and server code "123"; if TM_MapCode maps it to "45", every occurrence of
		// the token becomes "45". A missing mapping is tolerated only for server code "0", which
		// stays "0"; any other missing code aborts with an exception.
		while (matcher.find()) {
			String stoken = matcher.group(0);
			String strTableNameandColumnName = matcher.group(1);
			String strServerCode = matcher.group(2);
			String strClientCode = null;
			String[] strRetArray = null;
			if (clickCodeMap.containsKey(stoken)) {
				// 如果已经在Map里面找到，就直接使用
				strClientCode = clickCodeMap.get(stoken);
				// String.replace swaps every occurrence of the token, not just the current match;
				// the matcher keeps scanning the original SQL it was created on.
				strSQL = strSQL.replace(stoken, strClientCode);
			} else {
					
				strRetArray = SplitTableCodeAndColumnName(strTableNameandColumnName);
				strClientCode = FindMapClientCode(strServerCode, strRetArray[0], strRetArray[1]);
				if (strClientCode == null) {
					if(!strServerCode.equals("0")){
						throw new Exception("can't not find map code");
					}
					strClientCode = strServerCode;
				}

				clickCodeMap.put(stoken, strClientCode);
				strSQL = strSQL.replace(stoken, strClientCode);
			}
		}
		return strSQL;
	}
	
	private Object getEntity(EnMobileSyncClientSlave oCS)
	{
		// The table-name code picks the data-access class, and sTableCode is parsed as the row's
		// integer key, so a non-numeric code throws NumberFormatException; codes outside 0 to 11
		// leave the result null.
		int nTableNameCode = oCS.getlTableNameCode();
		Object oEnt = null;
		switch (nTableNameCode)
		{
			case 0:
				DaGenAffair daGenAffair = new DaGenAffair();
				oEnt = daGenAffair.GetModelByCode(Integer.parseInt(oCS.getsTableCode()));
				break;
			case 1:
				DaGenAffairAssistant daGenAffairAssistant = new DaGenAffairAssistant();
				oEnt = daGenAffairAssistant.GetModelByCode(Integer.parseInt(oCS.getsTableCode()));
				break;
			case 2:
				DaGenAlarmClock daGenAlarmClock = new DaGenAlarmClock();
				oEnt = daGenAlarmClock.GetModelByCode(Integer.parseInt(oCS.getsTableCode()));
				break;
			case 3:
				DaGenAffairAssistantWithAlarmClock daGenAffairAssistantWithAlarmClock = new DaGenAffairAssistantWithAlarmClock();
				oEnt = daGenAffairAssistantWithAlarmClock.GetModelByCode(Integer.parseInt(oCS.getsTableCode()));
				break;
			case 4:
				DaGenAffairBespeak daGenAffairBespeak = new DaGenAffairBespeak();
				oEnt = daGenAffairBespeak.GetModelByCode(Integer.parseInt(oCS.getsTableCode()));
				break;
			case 5:
				DaGenAffairMeetingBespeak daGenAffairMeetingBespeak = new DaGenAffairMeetingBespeak();
				oEnt = daGenAffairMeetingBespeak.GetModelByCode(Integer.parseInt(oCS.getsTableCode()));
				break;
			case 6:
				DaGenAffairMeetingDecision daGenAffairMeetingDecision = new DaGenAffairMeetingDecision();
				oEnt = daGenAffairMeetingDecision.GetModelByCode(Integer.parseInt(oCS.getsTableCode()));
				break;
			case 7:
				DaGenAffairRepeat daGenAffairRepeat = new DaGenAffairRepeat();
				oEnt = daGenAffairRepeat.GetModelByCode(Integer.parseInt(oCS.getsTableCode()));
				break;
			case 8:
				DaGenAffairType daGenAffairType = new DaGenAffairType();
				oEnt = daGenAffairType.GetModelByCode(Integer.parseInt(oCS.getsTableCode()));
				break;
			case 9:
				DaGenCalendar daGenCalendar = new DaGenCalendar();
				// The calendar lookup is the only one that also receives the raw string code.
				oEnt = daGenCalendar.GetModelByCode(Integer.parseInt(oCS.getsTableCode()), oCS.getsTableCode());
				break;
			case 10:
				DaGenCalendarAttention daGenCalendarAttention = new DaGenCalendarAttention();
				oEnt = daGenCalendarAttention.GetModelByCode(Integer.parseInt(oCS.getsTableCode()));
				break;
			case 11:
				DaGenRepeatModel daGenRepeatModel = new DaGenRepeatModel();
				oEnt = daGenRepeatModel.GetModelByCode(Integer.parseInt(oCS.getsTableCode()));
				break;
		}
		return oEnt;
	}
	
	
	private String getEntityJSONString(EnMobileSyncClientSlave oCS)
	{
		Object oEnt = getEntity(oCS);
		return JSONHelper.serialize(oEnt);
	}
	
	/**
	 * Collects the TM_MapCode rows the server needs to identify this slave's record: one per
	 * primary-key column, then one per foreign-key column. Each query adds at most its first row,
	 * and a failing query is logged and skipped, so the list can be shorter than the column count.
	 */
	private List<EnMapCode> getMapCodeList(EnMobileSyncClientSlave oCS)
	{
		List<EnMapCode> enMapCodes = new ArrayList<EnMapCode>();
		
		int nTablenameCode = oCS.getlTableNameCode();
		DaGenSyncTableName daGenSyncTableName = new DaGenSyncTableName();
		String strTableName = daGenSyncTableName.GetModelByCode(nTablenameCode).getTableName(); 
		//键值
		DaGenSyncTableDetail daGenSyncTableDetail = new DaGenSyncTableDetail();
		List<EnSyncTableDetail> listSyncDetail = daGenSyncTableDetail.GetModelList(" ltablenamecode=? and sForeignTableCode<>'' ", new String[]{String.valueOf(nTablenameCode)} );
		//主键
		DaGenSyncTableDetail daPKGenSyncTableDetail = new DaGenSyncTableDetail();
		List<EnSyncTableDetail> listSyncPKDetail = daPKGenSyncTableDetail.GetModelList(" ltablenamecode=? and IsPrimaryKey=1 ", new String[]{String.valueOf(nTablenameCode)} );
		for(int i=0;i<listSyncPKDetail.size();i++)
		{
			EnSyncTableDetail oTD = listSyncPKDetail.get(i);
			Cursor c = null;
			try
			{
				// The table code is concatenated into the SQL, while the column name and client
				// code are bound parameters.
				String strSQL = " select  a.*  from tm_mapcode  a  where a.columnName=?"
							+" and a.lClientCode=? and a.ltableNameCode="+nTablenameCode;
				c = BizDatabaseHelper.getInstance().query(strSQL,
						new String[] { oTD.getColumnName(), oCS.getsTableCode() });
				NDLog.v(TAG, "CursorCount:" + c.getCount() +","+strSQL);
				if (c != null && c.getCount() > 0) {
					c.moveToNext();
					EnMapCode enMapCode = new EnMapCode();
					enMapCode.setAutoCode(c.getInt(c.getColumnIndex("AutoCode")));
					enMapCode.setColumnName(c.getString(c.getColumnIndex("ColumnName")));
					enMapCode.setlClientCode(c.getString(c.getColumnIndex("lClientCode")));
					enMapCode.setlServerCode(c.getString(c.getColumnIndex("lServerCode")));
					enMapCode.setlTableNameCode(c.getInt(c.getColumnIndex("lTableNameCode")));
					enMapCodes.add(enMapCode);
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(c!=null)
					c.close();
			}
		}
		
		for(int i=0;i<listSyncDetail.size();i++)
		{
			EnSyncTableDetail oTD = listSyncDetail.get(i);
			Cursor c = null;
			try
			{
				
				DaGenSyncTableName daGenForeignSyncTableName = new DaGenSyncTableName();
				String strForeignTableName = daGenForeignSyncTableName.GetModelByCode(Integer.parseInt(oTD.getsForeignTableCode())).getTableName();
				// Joins the mapping table to the referenced table and then to this record's table,
				// so the mapping found is that of the row this record points to; the record is
				// located through the first primary-key column only.
				String strSQL = " select  a.*  from tm_mapcode  a join "
							+ strForeignTableName + " b on a.columnName=?"
							+" and a.lClientCode=b."+oTD.getsForeignColumnName()
							+" join "+strTableName +" c on "
							+"c."+oTD.getColumnName() +"=b."+oTD.getsForeignColumnName()
							+" where c."+listSyncPKDetail.get(0).getColumnName()+"=?";
				c = BizDatabaseHelper.getInstance().query(strSQL,
						new String[] { oTD.getsForeignColumnName(), oCS.getsTableCode() });
				NDLog.v(TAG, "CursorCount:" + c.getCount() +","+strSQL);
				if (c != null && c.getCount() > 0) {
					c.moveToNext();
					EnMapCode enMapCode = new EnMapCode();
					enMapCode.setAutoCode(c.getInt(c.getColumnIndex("AutoCode")));
					enMapCode.setColumnName(c.getString(c.getColumnIndex("ColumnName")));
					enMapCode.setlClientCode(c.getString(c.getColumnIndex("lClientCode")));
					enMapCode.setlServerCode(c.getString(c.getColumnIndex("lServerCode")));
					enMapCode.setlTableNameCode(c.getInt(c.getColumnIndex("lTableNameCode")));
					enMapCodes.add(enMapCode);
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(c!=null)
					c.close();
			}
		}
		
		return enMapCodes;
	}
	
	/**
	 * Always returns true. The master insert must come first because its generated lSyncMainCode
	 * is copied into the entity and every slave before the slaves are inserted.
	 */
	public boolean AddSyncRecord(EnMobileSync oSyncEntity){
		EnMobileSyncClient oMSC = oSyncEntity.getRecord();
		ContentValues values = new ContentValues();
		
		// A missing add time defaults to now; times are stored as "yyyy-MM-dd HH:mm:ss" text,
		// which getSyncClientList parses back.
		if(oMSC.getdAddTime() == null)
			oMSC.setdAddTime(new Date());
		values.put(EnMobileSyncClient.ColumnNames.DB_dAddTime,
				DateHelper.format("yyyy-MM-dd HH:mm:ss", oMSC.getdAddTime()));
		values.put(EnMobileSyncClient.ColumnNames.DB_lSyncState,
				oMSC.getlSyncState());
		values.put(EnMobileSyncClient.ColumnNames.DB_sPersonCode,
				oMSC.getsPersonCode());
		values.put(EnMobileSyncClient.ColumnNames.DB_lSyncType,
				oMSC.getlSyncType());

		long lSyncMainCode = BizDatabaseHelper.getInstance()
				.insert(EnMobileSyncClient.DB_TableName,
					EnMobileSyncClient.ColumnNames.DB_lSycnMainCode,
					values);
		
		oMSC.setlSyncMainCode((int)lSyncMainCode);
		
		List<EnMobileSyncClientSlave> oSlaves = oSyncEntity.getOperationList();
		int iLen = oSlaves.size();
		for(int i=0;i<iLen;i++)
		{
			ContentValues slavesvalues = new ContentValues();
			EnMobileSyncClientSlave oMSCS = oSlaves.get(i);
			
			oMSCS.setlSyncMainCode((int)lSyncMainCode);
			if(oMSCS.getdAddTime() == null)
				oMSCS.setdAddTime(new Date());
			slavesvalues.put(EnMobileSyncClientSlave.ColumnNames.DB_lSyncMainCode, oMSCS.getlSyncMainCode());
			slavesvalues.put(EnMobileSyncClientSlave.ColumnNames.DB_lTableNameCode, oMSCS.getlTableNameCode());
			slavesvalues.put(EnMobileSyncClientSlave.ColumnNames.DB_sTableCode, oMSCS.getsTableCode());
			slavesvalues.put(EnMobileSyncClientSlave.ColumnNames.DB_dAddTime, DateHelper.format("yyyy-MM-dd HH:mm:ss", oMSCS.getdAddTime()));
			slavesvalues.put(EnMobileSyncClientSlave.ColumnNames.DB_lType, oMSCS.getlType());
			slavesvalues.put(EnMobileSyncClientSlave.ColumnNames.DB_lSyncState, oMSCS.getlSyncState());

			long lAutocode = BizDatabaseHelper.getInstance()
					.insert(EnMobileSyncClientSlave.DB_TableName,
						EnMobileSyncClientSlave.ColumnNames.DB_AutoCode,
						slavesvalues);
			
			// The generated AutoCode is written back, so the caller's slave objects reflect the
			// stored rows.
			oMSCS.setAutoCode((int)lAutocode);
		}
		
		return true;
	}
	
	/**
	 * Returns false on any exception or failed row-id lookup; endTransaction still runs in
	 * finally, but setTransactionSuccessful is reached only after every slave is applied.
	 */
	public Boolean ExcueteSyncSql(EnMobileSyncServer oMSS)
	{
		List<EnMobileSyncServerSlave> oSSSs = oMSS.getSlaveList();
		int iLen = oSSSs.size();
		BizDatabaseHelper dbHelper = BizDatabaseHelper.getInstance();
		HashMap<String, String> clickCodeMap = new HashMap<String, String>();
		try
		{   
			dbHelper.beginTransaction();
			for(int i=0;i<iLen;i++)
			{
				EnMobileSyncServerSlave oMSSS = oSSSs.get(i);
				List<String> list_sql= oMSSS.getSqls();
				// lType 1 carries three statements: index 0 is the insert, index 2 a query that
				// skips the slave if the row already exists locally, and index 1 a follow-up whose
				// tokens refer to the row just inserted.
				if(oMSSS.getlType() == 1)
				{
					String strSQL = ReplaceSqlWithHashMap(list_sql.get(0), clickCodeMap);
					//本地已有则跳过
					Cursor c = dbHelper.query(list_sql.get(2));
					if (c.getCount() > 0) {
						c.close();
						continue;
					}
					c.close();
					
					NDLog.v(TAG, strSQL);
					dbHelper.execSQL(strSQL);
					// The new local row id becomes the client code for every token in the
					// follow-up SQL and is also cached, so later statements in this call reuse it
					// instead of looking up TM_MapCode.
					int lastid = dbHelper.getLastInsertRowId();
					if(lastid<0)
					{
						NDLog.v(TAG, "get last insert error!");
						return false;
					}
					String strlastid = Integer.toString(lastid); 
					strSQL = list_sql.get(1);
					Matcher m = dbkey_pattern.matcher(strSQL);
					// m keeps scanning the original follow-up string even though strSQL is
					// reassigned. For a token "#@0_lAffairCode:123@#" and new id 57, every
					// "#@0_lAffairCode:...@#" in the text becomes "57", whatever its code.
					while(m.find())
					{
						String strClickCodeKey = m.group(1);
						String strServerCode = m.group(2);
						clickCodeMap.put("#@"+strClickCodeKey+":"+strServerCode+"@#", strlastid);
						//替换所有的出现过的
						Pattern clickp = Pattern.compile("#@"+strClickCodeKey+"\\:([^\\@^\\#]*)@#",
								Pattern.CASE_INSENSITIVE);
						Matcher matcher = clickp.matcher(strSQL);
						strSQL = matcher.replaceAll(strlastid);
					}
					NDLog.v(TAG, strSQL);
					dbHelper.execSQL(strSQL);
				}
				else if (oMSSS.getlType() == 2 || oMSSS.getlType() == 3 || oMSSS.getlType() == 4)
				{
					int nLen_SqlCount = list_sql.size();
					for(int i1=0;i1<nLen_SqlCount;i1++)
					{
						String strSQL = ReplaceSqlWithHashMap(list_sql.get(i1), clickCodeMap);
						NDLog.v(TAG, strSQL);
						if(!TextUtils.isEmpty(strSQL))
							dbHelper.execSQL(strSQL);
					}
				}
			}
			dbHelper.setTransactionSuccessful();
		}
		catch(Exception e)
		{
			NDLog.e(TAG, e.getMessage());
			e.printStackTrace();
			return false;
		}
		finally
		{
			dbHelper.endTransaction();
		}
		return true;
	}
	
	/**
	 * Uses insert or replace for each mapping and returns false on the first failure; rows written
	 * before it are not undone here.
	 */
	public boolean addMapCode(List<EnMapCode> list_EnMapCode)
	{
		try{
			// 将服务器的记录写到映射表中
			for (int i = 0; i < list_EnMapCode.size(); i++) {
				EnMapCode enMapCode = list_EnMapCode.get(i);
	
				BizDatabaseHelper.getInstance()
						.execSQL(
								"insert or replace into TM_MapCode (lServerCode, lClientCode, lTableNameCode, sPersonCode, ColumnName) values"+
								" (?,?,?,?,?)",
								new Object[] { enMapCode.getlServerCode(),
											   enMapCode.getlClientCode(),
											   enMapCode.getlTableNameCode(),
											   enMapCode.getsPersonCode(),
											   enMapCode.getColumnName()
											});
			}
			return true;
		}catch(Exception e)
		{
			NDLog.e(TAG, "[addMapCode]:"+e.getStackTrace().toString());
		}
		return false;
	}
	
	/**
	 * Resets the counter for the current user's unsynced masters so the failTimes < 10 filter in
	 * getSyncClientList admits them again.
	 */
	public void clearSyncToServerFailtimes()
	{
		try
		{
			//未同步记录的失败次数清零
			BizDatabaseHelper.getInstance()
						.execSQL(" update tm_mobilesyncclient set failTimes=0 where sPersoncode=? and  lSyncState=0 ",
						 new Object[] {ErpUserConfig.getInstance().getUserCode()});
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}
	
	public void setSyncStatus(List<Integer> ids){
		
		// With no ids the clause "1=2" matches no row, so nothing is updated; ids [3, 5] give "
		// and lsyncmaincode in (3,5)".
		String strSQL = " and 1=2 ";
		if(ids.size()>0)
		{
			strSQL = " and lsyncmaincode in (" + TextUtils.join(",", ids) + ")"; 
		}
		
		try
		{
			BizDatabaseHelper.getInstance()
						.execSQL(" update tm_mobilesyncclient set lSyncState=1 where sPersoncode=?  "+ strSQL,
						 new Object[] {ErpUserConfig.getInstance().getUserCode()});
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns the current user's unsynced masters with their slaves and mappings, minus any master
	 * holding a slave that still lacks a mapping.
	 */
	public List<EnMobileSyncClient> getSyncClientList()
	{
		List<EnMobileSyncClient> oMscList = new ArrayList<EnMobileSyncClient>();

		String sql = "select c.*,s.daddtime as slavedAddtime,s.lTableNameCode,s.stablecode,s.lType,s.lsyncstate as slavelsyncstate,s.sTableCode,s.AutoCode from tm_mobilesyncclient c join tm_mobilesyncclientslave s on c.lsyncmaincode=s.lsyncmaincode where c.lsyncstate=0 and sPersoncode=? and failTimes<10  ";
		BizDatabaseHelper dbhelper = BizDatabaseHelper.getInstance();
		EnMobileSyncClient oMSC = null;
		Cursor c = null;
		// Runs before reading, for every unsynced master: a null count becomes 1, a count whose
		// last attempt was over a day ago resets to 0, otherwise it grows by 1; the attempt time
		// is stamped now. A master attempted once a day keeps restarting from 0, while repeated
		// attempts within a day reach 10 and drop out of the query.
		dbhelper.execSQL(" update tm_mobileSyncClient set failtimes=case when failtimes is null then 1 when julianday('now','localtime')-julianday(lastSyncTime)>1 then 0 else failtimes+1 end,lastSyncTime=datetime('now','localtime') where lsyncstate=0;");
		
		//根据后面的Map-->MSCS-->MapCode一路都找不到的，整个同步对象SyncObject就不上传了
		List<Integer> nyetToSyncSyncCodeList = new ArrayList<Integer>();
		try{
			
			String strCurUserID = ErpUserConfig.getInstance().getUserCode();
			c = dbhelper.query(sql,new String[] {strCurUserID});
			int liPrevlSyncMainCode = -1;
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					int liSyncMainCode = c.getInt(c.getColumnIndex("lSyncMainCode"));
					// Joined rows become one master per run of equal lSyncMainCode values; only
					// consecutive rows are merged, so a code that reappears later starts a new
					// master object.
					if(liSyncMainCode!=liPrevlSyncMainCode)
					{
						//lSyncMainCode和上一个不同，New一个新的对象
						oMSC = new EnMobileSyncClient();
						oMscList.add(oMSC);
						
						String strDate = c.getString(c.getColumnIndex("dAddTime"));
						if(!TextUtils.isEmpty(strDate)){
							oMSC.setdAddTime(DateHelper.buildDate(strDate));
						}
						oMSC.setlSyncMainCode(liSyncMainCode);
						oMSC.setlSyncState(c.getInt(c.getColumnIndex("lSyncState")));
						oMSC.setlSyncType(c.getInt(c.getColumnIndex("lSyncType")));
						oMSC.setsPersonCode(c.getString(c.getColumnIndex("sPersonCode")));
						DaMobileSyncClientPerson oMobileSyncClientPersonDA = new DaMobileSyncClientPerson();
						
						oMSC.setSyncPersonCodeList(oMobileSyncClientPersonDA.GetModelBylSyncMainCode(liSyncMainCode));
						
						//Slave和MapCode列表
						List<EnMobileSyncClientSlave> oMSCS_List = new ArrayList<EnMobileSyncClientSlave>();
						oMSC.setEnMobileSyncClientSlaveList(oMSCS_List);
						List<EnMapCode> oEnMapCodeList = new ArrayList<EnMapCode>();
						oMSC.setEnMapCodeList(oEnMapCodeList);
						
						liPrevlSyncMainCode = liSyncMainCode;
					}
					//开始取Slave的数据
					EnMobileSyncClientSlave oMSCS = new EnMobileSyncClientSlave();
					oMSCS.setAutoCode(c.getInt(c.getColumnIndex("AutoCode")));
					String strDate = c.getString(c.getColumnIndex("slavedAddtime"));
					if(!TextUtils.isEmpty(strDate)){
						oMSCS.setdAddTime(DateHelper.buildDate(strDate));
					}
					oMSCS.setlSyncMainCode(c.getInt(c.getColumnIndex("lSyncMainCode")));
					oMSCS.setlSyncState(c.getInt(c.getColumnIndex("slavelsyncstate")));
					oMSCS.setlType(c.getInt(c.getColumnIndex("lType")));
					oMSCS.setlTableNameCode(c.getInt(c.getColumnIndex("lTableNameCode")));
					oMSCS.setsTableCode(c.getString(c.getColumnIndex("sTableCode")));
					//加载其中的Entity的信息
					oMSCS.setJSONEntityString(getEntityJSONString(oMSCS));
					List<EnMapCode> oEMCList = getMapCodeList(oMSCS);
					// A slave with no mappings and lType other than 1 marks its whole master as
					// not yet uploadable. Example: master 7 with one lType 1 slave and one lType 2
					// slave lacking mappings is left out entirely. Its mappings are still gathered
					// and its slaves still added, and the master is dropped only after the cursor
					// is closed.
					if(oEMCList.size()==0 && oMSCS.getlType()!=1){
						nyetToSyncSyncCodeList.add(liSyncMainCode);
					}
					oMSC.getEnMapCodeList().addAll(oEMCList);
					// 上传lSyncMainCode对应的一节点 多个slave
					oMSC.getEnMobileSyncClientSlaveList().add(oMSCS);
				}
			}
		}
		finally
		{
			if(c!=null)
			c.close();
			
		}
		List<EnMobileSyncClient> oMscList_Sync = new ArrayList<EnMobileSyncClient>();
		for(EnMobileSyncClient oSyncClient : oMscList){
			if(nyetToSyncSyncCodeList.contains(oSyncClient.getlSyncMainCode())){
				continue;
			}
			oMscList_Sync.add(oSyncClient);
		}
		
		return oMscList_Sync;
	}
	
	/**
	 * 判断有无此键值
	 * 
	 * @param lServerCode
	 */
	public boolean hasMapedByERPAffairCode(int lServerCode) {
		// Looks only at mappings with table code 0; any positive count returns true, while an
		// error or no row returns false.
		Cursor c = null;
		boolean isMap = false;
		try {
			c = BizDatabaseHelper.getInstance().query(
					"select count(lServerCode) from TM_MapCode where lTableNameCode=0 and lServerCode=?",
					new String[] { String.valueOf(lServerCode) });
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				if(c.getInt(0)>0){
					isMap = true;
				}
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[hasAffairByUserID]:"
					+ e.getStackTrace().toString());
		} finally {
			if(c!=null){
				c.close();
			}
		}
		return isMap;
	}
	
	/**
	 * 根据服务端的Code查客户端的Code
	 * 
	 * @param lServerCode
	 */
	public int getClientCodeByServerCode(int lServerCode, int tablecode, String columnName){
		BizDatabaseHelper dbhelper;
		Cursor c = null;
		int lClientCode = 0;
		dbhelper = BizDatabaseHelper.getInstance();
		try {
			c = dbhelper.query("select lClientCode from TM_MapCode where lServerCode=? and lTableNameCode=? and ColumnName=?",
							new String[] { String.valueOf(lServerCode),String.valueOf(tablecode),columnName });
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				lClientCode = c.getInt(0);
				return lClientCode;  
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getServerCodeByClickCode]:"
					+ e.getStackTrace().toString());
		} finally {
			if(c!=null)
				c.close();
		}
		return lClientCode;
	}
	
	/**
	 * 根据客户端的Code查询服务端的Code
	 * 
	 * @param sClientCode
	 */
	public int getServerCodeByClientCode(int sClientCode, int tablecode, String columnName){
		BizDatabaseHelper dbhelper;
		Cursor c = null;
		int lServerCode = 0;
		dbhelper = BizDatabaseHelper.getInstance();
		try {
			c = dbhelper.query("select lServerCode from TM_MapCode where lClientCode=? and lTableNameCode=? and ColumnName=?",
							new String[] { String.valueOf(sClientCode),String.valueOf(tablecode),columnName });
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				lServerCode = c.getInt(0);
				return lServerCode;
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[getServerCodeByClickCode]:"
					+ e.getStackTrace().toString());
		} finally {
			if(c!=null)
				c.close();
		}
		return lServerCode;
	}
}

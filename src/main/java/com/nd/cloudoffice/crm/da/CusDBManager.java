/*
 * Caches customer records and their lookup lists (source, level, state, type, industry) in a local
 * database through CusDBHelp, scoped by company id and user id. Each static method opens its own
 * CusDBHelp, runs one delete-then-insert or one query, and closes it, so calls share no state.
 * Writes replace the stored set for their key. Reads copy cursor rows into entity objects by
 * column position, and name lookups turn a single id into a display name, falling back to a
 * placeholder.
 */
package com.nd.cloudoffice.crm.da;

import android.content.Context;
import android.database.Cursor;

import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.cloudoffice.crm.entity.response.From;
import com.nd.cloudoffice.crm.entity.response.Ind;
import com.nd.cloudoffice.crm.entity.response.Level;
import com.nd.cloudoffice.crm.entity.response.State;
import com.nd.cloudoffice.crm.entity.response.Type;

import java.util.ArrayList;

/**
 * 功能描述 客户的数据库借口
 */
public class CusDBManager
{
	/**
	 * 描述：插入客户列表
	 *
	 */
	public static void insertCusList(Context context, String comId, String uId, int lType, ArrayList<Customer> customList)
	{
		// A null or empty list returns early, so the rows already stored for this company, user
		// and list type stay as they are rather than being cleared.
		if(null!=customList && customList.size() > 0)
		{
			CusDBHelp cusDB = new CusDBHelp(context);
			
			// Deleting the rows for the same comId, uId and lType before inserting replaces the
			// cached list instead of appending to it, so fetching the same list twice does not
			// create duplicates.
			cusDB.deletCusList(comId, uId, lType);
			cusDB.insertCusList(comId, uId, lType, customList);
			// The helper is built for this one call and closed here; later calls open a fresh one.
			cusDB.closeDB();
		}
	}
	
	/**
	 * 描述：插入客户来源
	 *
	 */
	public static void insertCusSourceList(Context context, String comId, String uId,ArrayList<From> cusSourceList)
	{
		// As with customers, empty input leaves the stored sources untouched, and the delete and
		// insert are scoped to comId and uId only.
		if(null!=cusSourceList && cusSourceList.size() > 0)
		{
			CusDBHelp cusDB = new CusDBHelp(context);
			
			cusDB.deletCusSourceList(comId, uId);
			cusDB.insertCusSourceList(comId, uId, cusSourceList);
			
			cusDB.closeDB();
		}
	}
	
	/**
	 * 描述：插入客户级别列表
	 *
	 */
	public static void insertCusLevelList(Context context, String comId, String uId,ArrayList<Level> cusLevelList)
	{
		// Empty input keeps the existing levels; otherwise the old set for this company and user
		// is replaced.
		if(null!=cusLevelList && cusLevelList.size() > 0)
		{
			CusDBHelp cusDB = new CusDBHelp(context);
			
			cusDB.deletCusLevelList(comId, uId);
			cusDB.insertCusLevelList(comId, uId, cusLevelList);
			
			cusDB.closeDB();
		}
	}
	
	/**
	 * 描述：插入客户状态列表
	 *
	 */
	public static void insertCusStateList(Context context, String comId, String uId,ArrayList<State> cusStateList)
	{
		// Empty input keeps the existing states; otherwise the old set for this company and user
		// is replaced.
		if(null!=cusStateList && cusStateList.size() > 0)
		{
			CusDBHelp cusDB = new CusDBHelp(context);
			
			cusDB.deletCusStateList(comId, uId);
			cusDB.insertCusStateList(comId, uId, cusStateList);
			
			cusDB.closeDB();
		}
	}
	
	/**
	 * 描述：插入客户分类列表
	 *
	 */
	public static void insertCusTypeList(Context context, String comId, String uId,ArrayList<Type> cusTypeList)
	{
		// Empty input keeps the existing types; otherwise the old set for this company and user is
		// replaced.
		if(null!=cusTypeList && cusTypeList.size() > 0)
		{
			CusDBHelp cusDB = new CusDBHelp(context);
			
			cusDB.deletCusTypeList(comId, uId);
			cusDB.insertCusTypeList(comId, uId, cusTypeList);
			
			cusDB.closeDB();
		}
	}
	
	/**
	 * 描述：插入客户行业列表
	 *
	 */
	public static void insertCusIndustryList(Context context, String comId, String uId,ArrayList<Ind> cusIndustryList)
	{
		// Empty input keeps the existing industries; otherwise the old set for this company and
		// user is replaced.
		if(null!=cusIndustryList && cusIndustryList.size() > 0)
		{
			CusDBHelp cusDB = new CusDBHelp(context);
			
			cusDB.deletCusIndList(comId, uId);
			cusDB.insertCusIndList(comId, uId, cusIndustryList);
			
			cusDB.closeDB();
		}
	}
	
	/**
	 * 描述：获取客户列表
	 *
	 */
	public static ArrayList<Customer> getCusList(Context context, String comId, String uId,int ltype)
	{
		CusDBHelp cusDB = new CusDBHelp(context);
		
		// Rows come back for the given company, user and list type, matching the key that
		// insertCusList writes under.
		Cursor ccc = cusDB.getCusList(comId, uId,ltype);
		
		// Callers always get a list, which is empty when the cursor is null or has no rows.
		ArrayList<Customer> cusList = new ArrayList<Customer>();
		int countT = -1;
		if (ccc != null)
		{
			countT = ccc.getCount();
			if (countT > 0)
			{
				// Each row is reached with moveToPosition(i) for i from 0 to count minus 1, so
				// every row is read once, in cursor order.
				for (int i = 0; i < countT; i++)
				{
					ccc.moveToPosition(i);
					Customer cus = new Customer();
					// Columns are read by fixed index from 0 to 46, so this mapping depends on the
					// column order of the query in CusDBHelp.getCusList. Adding or reordering a
					// column there shifts every later field here.
					cus.setCustomId(ccc.getLong(0));
					cus.setsCustomName(ccc.getString(1));
					cus.setsAbbName(ccc.getString(2));
					cus.setsTel(ccc.getString(3));
					cus.setsProvince(ccc.getString(4));
					cus.setsCity(ccc.getString(5));
					cus.setsCounty(ccc.getString(6));
					cus.setsAddress(ccc.getString(7));
					cus.setsRemark(ccc.getString(8));
					
					// Ids such as level, type, industry, source, state and department are read
					// with getInt, while the customer id, higher customer id and role id use
					// getLong.
					cus.setLevelId(ccc.getInt(9));
					cus.setTypeId(ccc.getInt(10));
					cus.setlCustomHigherId(ccc.getLong(11));
					cus.setsCustomHigherName(ccc.getString(12));
					cus.setIndId(ccc.getInt(13));
					cus.setIndPId(ccc.getInt(14));
					cus.setsFax(ccc.getString(15));
					cus.setsWebUrl(ccc.getString(16));
					cus.setsWeiBo(ccc.getString(17));
					cus.setsEmail(ccc.getString(18));
					cus.setlOverAll(ccc.getString(19));
					cus.setlSalesVolume(ccc.getString(20));
					cus.setFromId(ccc.getInt(21));
					cus.setStateId(ccc.getInt(22));
					cus.setlOwnerPesonId(ccc.getString(23));
					cus.setsOwnerPesonName(ccc.getString(24));
					cus.setDepId(ccc.getInt(25));
					cus.setsDepName(ccc.getString(26));
					cus.setlAddPesonId(ccc.getString(27));
					cus.setsAddPesonName(ccc.getString(28));
					cus.setdAddTime(ccc.getString(29));
					cus.setlEditPesonId(ccc.getString(30));
					cus.setsEditPesonName(ccc.getString(31));
					cus.setdEditTime(ccc.getString(32));
					cus.setlTrackPesonId(ccc.getInt(33));
					cus.setsTrackPesonName(ccc.getString(34));
					cus.setdTrackTime(ccc.getString(35));
					cus.setdLastTime(ccc.getString(36));
					cus.setlIsFollow(ccc.getString(37));
					cus.setlState(ccc.getInt(38));
					cus.setlDel(ccc.getString(39));
					cus.setsPoint(ccc.getString(40));
					cus.setlClueId(ccc.getInt(41));
					cus.setlMergeCustomId(ccc.getInt(42));
					cus.setsMergeCustomName(ccc.getString(43));
					cus.setlZipCode(ccc.getString(44));
					cus.setRoleId(ccc.getLong(45));
					cus.setsRolePri(ccc.getString(46));
					cusList.add(cus);
				}
			}
			// The cursor is closed inside the null check, before the helper is closed, and runs
			// whether or not any rows were read.
			ccc.close();
		}
		cusDB.closeDB();
		return cusList;
	}

	/**
	 * 描述：获取客户来源列表
	 *
	 */
	public static ArrayList<From> getCusSourceList(Context context, String comId, String uId)
	{
		CusDBHelp cusDB = new CusDBHelp(context);
		
		// The lookup readers below share one shape: column 0 holds the id and column 1 holds the
		// display name.
		Cursor ccc = cusDB.getCusSourceList(comId, uId);
		
		ArrayList<From> cusSourceList = new ArrayList<From>();
		int countT = -1;
		if(ccc != null)
		{
			countT = ccc.getCount();
			// With no braces, this if governs only the for loop, so the close below still runs
			// when the count is zero.
			if(countT > 0)
			for(int i = 0;i < countT;i++)
			{
				ccc.moveToPosition(i);
				From sour = new From();
				sour.setFromId(ccc.getInt(0));
				sour.setsName(ccc.getString(1));
				cusSourceList.add(sour);
			}
			ccc.close();
		}
		
		cusDB.closeDB();
		return cusSourceList;
	}
	
	/**
	 * 描述：获取客户级别列表
	 *
	 */
	public static ArrayList<Level> getCusLevelList(Context context, String comId, String uId)
	{
		CusDBHelp cusDB = new CusDBHelp(context);
		
		Cursor ccc = cusDB.getCusLevelList(comId, uId);
		
		ArrayList<Level> cusLevelList = new ArrayList<Level>();
		int countT = -1;
		if(ccc != null)
		{
			countT = ccc.getCount();
			// Same unbraced if as in getCusSourceList: only the loop is skipped when there are no
			// rows.
			if(countT > 0)
			for(int i = 0;i < countT;i++)
			{
				ccc.moveToPosition(i);
				Level temp = new Level();
				temp.setLevelId(ccc.getInt(0));
				temp.setsName(ccc.getString(1));
				cusLevelList.add(temp);
			}
			ccc.close();
		}
		
		cusDB.closeDB();
		return cusLevelList;
	}
	
	/**
	 * 描述：获取客户状态列表
	 *
	 */
	public static ArrayList<State> getCusStateList(Context context, String comId, String uId)
	{
		CusDBHelp cusDB = new CusDBHelp(context);
		
		Cursor ccc = cusDB.getCusStateList(comId, uId);
		
		ArrayList<State> cusStateList = new ArrayList<State>();
		int countT = -1;
		if(ccc != null)
		{
			countT = ccc.getCount();
			// Column 0 goes to the state id and column 1 to its name.
			if(countT > 0)
			for(int i = 0;i < countT;i++)
			{
				ccc.moveToPosition(i);
				State temp = new State();
				temp.setStateId(ccc.getInt(0));
				temp.setsName(ccc.getString(1));
				cusStateList.add(temp);
			}
			ccc.close();
		}
		
		cusDB.closeDB();
		return cusStateList;
	}
	
	/**
	 * 描述：获取客户分类列表
	 *
	 */
	public static ArrayList<Type> getCusTypeList(Context context, String comId, String uId)
	{
		CusDBHelp cusDB = new CusDBHelp(context);
		
		Cursor ccc = cusDB.getCusTypeList(comId, uId);
		
		ArrayList<Type> cusTypeList = new ArrayList<Type>();
		int countT = -1;
		if(ccc != null)
		{
			countT = ccc.getCount();
			// Column 0 goes to the type id and column 1 to its name.
			if(countT > 0)
			for(int i = 0;i < countT;i++)
			{
				ccc.moveToPosition(i);
				Type temp = new Type();
				temp.setTypeId(ccc.getInt(0));
				temp.setsName(ccc.getString(1));
				cusTypeList.add(temp);
			}
			ccc.close();
		}
		
		cusDB.closeDB();
		return cusTypeList;
	}
	
	/**
	 * 描述：获取客户行业列表
	 *
	 */
	public static ArrayList<Ind> getIndustryList(Context context, String comId, String uId)
	{
		CusDBHelp cusDB = new CusDBHelp(context);
		Cursor ccc = cusDB.getIndustryList(comId, uId);
		
		ArrayList<Ind> cusIndList = new ArrayList<Ind>();
		int countT = -1;
		if(ccc != null)
		{
			countT = ccc.getCount();
			// Column 0 goes to the industry id and column 1 to its name.
			if(countT > 0)
			for(int i = 0;i < countT;i++)
			{
				ccc.moveToPosition(i);
				Ind temp = new Ind();
				temp.setIndId(ccc.getInt(0));
				temp.setsName(ccc.getString(1));
				cusIndList.add(temp);
			}
			ccc.close();
		}
		cusDB.closeDB();
		return cusIndList;
	}
	
	/**
	 * 描述：获取客户来源名称
	 *
	 */
	public static String getCusSourceName(Context context, String comId, String uId,int sourId)
	{
		CusDBHelp cusDB = new CusDBHelp(context);
		
		// The int id is passed as a String through concatenation; for example, sourId 3 becomes
		// "3".
		Cursor ccc = cusDB.getCusSource(comId, uId,""+sourId);
		
		// The fixed placeholder text is returned when the cursor is null or empty, so an id with
		// no stored source still yields a displayable label.
		String name = "请选择";
		if(ccc != null && ccc.getCount() > 0)
		{
			// Only the first row's column 0 is used; if the query returns several rows, the rest
			// are ignored.
			ccc.moveToPosition(0);
			name = ccc.getString(0);
		}
		// Closing is checked apart from the row test so that an empty but non-null cursor is still
		// closed.
		if(ccc != null)
		{
			ccc.close();
		}
		
		cusDB.closeDB();
		
		return name;
	}
	
	/**
	 * 描述：获取客户级别名称
	 *
	 */
	public static String getCusLevelName(Context context, String comId, String uId,int levelId)
	{
		CusDBHelp cusDB = new CusDBHelp(context);
		
		// Same lookup as getCusSourceName against the level table; for example, levelId 0 is sent
		// as "0" and yields the placeholder unless a level 0 is stored.
		Cursor ccc = cusDB.getCusLevel(comId, uId,""+levelId);
		
		String name = "请选择";
		if(ccc != null && ccc.getCount() > 0)
		{
			ccc.moveToPosition(0);
			name = ccc.getString(0);
		}
		if(ccc != null)
		{
			ccc.close();
		}
		
		cusDB.closeDB();
		
		return name;
	}
	
	/**
	 * 描述：获取客户状态名称
	 *
	 */
	public static String getCusStateName(Context context, String comId, String uId,int stateId)
	{
		CusDBHelp cusDB = new CusDBHelp(context);
		
		// Same pattern for states: stringified id, first row's name, or the placeholder.
		Cursor ccc = cusDB.getCusState(comId, uId,""+stateId);
		
		String name = "请选择";
		if(ccc != null && ccc.getCount() > 0)
		{
			ccc.moveToPosition(0);
			name = ccc.getString(0);
		}
		if(ccc != null)
		{
			ccc.close();
		}
		
		cusDB.closeDB();
		
		return name;
	}
	
	/**
	 * 描述：获取客户分类名称
	 *
	 */
	public static String getCusTypeName(Context context, String comId, String uId,int typeId)
	{
		CusDBHelp cusDB = new CusDBHelp(context);
		
		// Same pattern for types: stringified id, first row's name, or the placeholder.
		Cursor ccc = cusDB.getCusType(comId, uId,""+typeId);
		
		String name = "请选择";
		if(ccc != null && ccc.getCount() > 0)
		{
			ccc.moveToPosition(0);
			name = ccc.getString(0);
		}
		if(ccc != null)
		{
			ccc.close();
		}
		
		cusDB.closeDB();
		
		return name;
	}
	/**
	 * 描述：获取客户行业名称
	 *
	 */
	public static String getIndustryName(Context context, String comId, String uId,int indId)
	{
		CusDBHelp cusDB = new CusDBHelp(context);
		
		// Same pattern for industries: stringified id, first row's name, or the placeholder.
		Cursor ccc = cusDB.getIndustry(comId, uId,""+indId);
		
		String name = "请选择";
		if(ccc != null && ccc.getCount() > 0)
		{
			ccc.moveToPosition(0);
			name = ccc.getString(0);
		}
		if(ccc != null)
		{
			ccc.close();
		}
		
		cusDB.closeDB();
		
		return name;
	}
	
	
}

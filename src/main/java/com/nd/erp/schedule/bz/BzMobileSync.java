/*
 * Records client-side sync operations through DaMobileSync, and links each sync record to the
 * person codes it concerns through DaMobileSyncClientPerson. addSync wraps the main record and its
 * slave operations into one EnMobileSync and writes it, and then adds the persons under the
 * record's sync main code. The person list is deduplicated, and the current user is always
 * included.
 */
package com.nd.erp.schedule.bz;

import android.text.TextUtils;

import com.nd.erp.schedule.da.DaMobileSync;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.da.DaMobileSyncClientPerson;
import nd.erp.android.entity.EnMobileSync;
import nd.erp.android.entity.EnMobileSyncClient;
import nd.erp.android.entity.EnMobileSyncClientPerson;
import nd.erp.android.entity.EnMobileSyncClientSlave;
import nd.erp.sdk.ErpUserConfig;

public class BzMobileSync {
	private static DaMobileSync dal_sync = new DaMobileSync();
	private static DaMobileSyncClientPerson dal_syncPerson = new DaMobileSyncClientPerson();

	public BzMobileSync() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private static int addPerson(List<String> PersonCodes,int syncMainCode)
	{
		// A null list is treated as empty; blank codes and duplicates are skipped.
		List<String> itemList=PersonCodes==null?new ArrayList<String>():PersonCodes;
		HashMap<String,String> map=new HashMap<String,String>();

		for (String item : itemList) {
			if (!TextUtils.isEmpty(item)&&!map.containsKey(item))
				map.put(item, item);
		}
		String myCode=ErpUserConfig.getInstance().getUserCode();

		map.put(myCode, myCode);

		int ncount=0;
		// Nothing is written when the only code is the current user's. Example: ["a","a","",me]
		// gives {a, me}, so two person rows are added.
		if (map.size()==1)
			return ncount;

		for(String item : map.values())
		{
			EnMobileSyncClientPerson person=new EnMobileSyncClientPerson();

			person.setlSyncMainCode(syncMainCode);
			person.setsPersonCode(item);
			person.setdAddTime(new Date());

			// The total is the sum of what the data layer returns for each row, not simply the
			// number of codes.
			ncount+=dal_syncPerson.addPerson(person);
		}
		return ncount;
	}

	public static void addSync(EnMobileSyncClient record,
			List<EnMobileSyncClientSlave> slaves) {
		// Passing null persons means the set holds only the current user, so no person rows are
		// added.
		addSync(record, slaves, null);
	}

	/**
	 * 新增同步记录以及同步人员代码列表
	 * */
	public static void addSync(EnMobileSyncClient record,
			List<EnMobileSyncClientSlave> slaves,List<String> PersonCodes) 
	{
		EnMobileSync syncInfo = new EnMobileSync();
		syncInfo.setRecord(record);
		syncInfo.setOperationList(slaves);
		// Called only for its side effect; the returned instance is discarded.
		BizDatabaseHelper.getInstance();
		dal_sync.AddSyncRecord(syncInfo);
		// The sync main code is read from the record after AddSyncRecord has run.
		addPerson(PersonCodes,record.getlSyncMainCode());
	}

	public static int getClientCodeByServerCode(int ServerCode,
			int ForeignTableNameCode, String UserCode) {
		return dal_sync.getClientCodeByServerCode(ServerCode,
				ForeignTableNameCode, UserCode);
	}

	public static int getServerCodeByClientCode(int ClientCode,
			int forignTableCode, String UserCode) {
		return dal_sync.getServerCodeByClientCode(ClientCode, forignTableCode,
				UserCode);
	}

	/**
	 * 检查该ERP事务信息是否已有移动对应关系
	 * 
	 * @param erpAffairCode
	 * @return
	 */
	public static boolean hasMapedByERPAffairCode(int erpAffairCode) {
		return dal_sync.hasMapedByERPAffairCode(erpAffairCode);
	}
}

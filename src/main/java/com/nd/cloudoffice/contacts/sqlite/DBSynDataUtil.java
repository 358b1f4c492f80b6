/*
 * Pulls contacts of one type from the server in pages and writes them to the local database,
 * starting from the update time saved in the INI store under a per-type key. Each page is split by
 * splitContacts into rows whose linkId is not yet stored, which are inserted first, and rows
 * already stored, which are updated after. The loop stops on a short page, an empty page or a
 * failed write. After page 1 is written, the update time of its first entity becomes the saved
 * time. The method returns false when a write fails, when page 1 is empty, or when an exception is
 * thrown inside the loop.
 */
package com.nd.cloudoffice.contacts.sqlite;

import com.nd.cloudoffice.joblog.utils.IniReader;
import android.content.Context;

import com.nd.cloudoffice.contacts.bz.BzContacts;
import com.nd.cloudoffice.contacts.entity.ContactsEntity;
import com.nd.cloudoffice.contacts.entity.ResultData;
import com.nd.cloudoffice.crm.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步数据工具类
 */
public class DBSynDataUtil {
	
    /**
     * Shared by every call and replaced with a new reader at the start of each synDataHandle.
     */
    private static IniReader iniReader;  
    
	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * A page shorter than this ends the loop; with 4000 matching rows, pages 1 and 2 are full,
	 * page 3 comes back empty and the method still returns true.
	 */
	private static int pageSize = 2000; //分页大小
	
	/**
	 * 同步通讯录服务端的数据到本地
	 * @param context 上下文
	 * @return 同步是否成功，true为成功
	 */
	public static boolean synDataHandle(Context context, int type) {
		boolean isTrue = true;
		try {
			iniReader = new IniReader();	
			boolean isSyn = true; //循环读取标识
			int iPageIndex = 1;//起始页码
			// The key carries the type, so each type resumes from its own time; the same key is
			// written after page 1 is stored.
			String lastUpdateTime = iniReader.getValue(context, "contacts_last_update_time"+type);
			List<ContactsEntity> mData;
			while(isSyn){
				try {
					Map<String, Object> params = new HashMap<String, Object>(); 
					params.put("type", type);
					params.put("dlastTime", lastUpdateTime);
					params.put("pagesize", pageSize);
					params.put("pageindex", iPageIndex);
					ResultData<List<ContactsEntity>> pData = BzContacts.getContactsListEn(params);
					mData = pData.getData();					
					BizDatabaseHelper mDatabaseHelper = BizDatabaseHelper.getInstance(context);
					// Read again on every page, so rows inserted from an earlier page count as
					// existing and go to the update list.
					List<String> aIds = mDatabaseHelper.queryAllIds(type);
					if (Utils.notEmpty(mData)) {
						/**将数据分成新增和更新两种*/
						Object[] splitResult = splitContacts(mData,aIds);						
						List<ContactsEntity> insertList = splitResult[0]==null?null:(List<ContactsEntity>)splitResult[0];
						List<ContactsEntity> updateList = splitResult[1]==null?null:(List<ContactsEntity>)splitResult[1];	
						
						//保存新增的数据
						if(Utils.notEmpty(insertList)) {
							// isSyn is both the loop flag and the write result, so a failed insert
							// skips the update and ends the loop.
							isSyn = mDatabaseHelper.insertBatch(insertList, type);							
						}						
						//保存需要更新的数据
						if(isSyn && Utils.notEmpty(updateList)) {
							isSyn = mDatabaseHelper.updateBatch(updateList, type);	
						}					
						if(!isSyn){
							isTrue = false;
							break;
						}
						
						//把第一页最晚的刷新时间记录到 INI文件
						if(iPageIndex == 1 && mData.get(0).getDupdateTime()!=null){
	        				iniReader.setValue(context, "contacts_last_update_time"+type, format.format(mData.get(0).getDupdateTime()));        				
						}
						iPageIndex ++;
						if(mData.size() < pageSize){//退出循环
							isSyn = false;
						}
					}else {//退出循环
						isSyn = false; 
						// An empty first page, which includes the case of nothing changed since
						// the saved time, makes the method return false.
						if(iPageIndex==1){
							isTrue = false; //第一页的数据返回空，返回false
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
					// Pages already written stay saved; the method returns false.
					return false;
				}
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTrue;
	}
	
	/**
	 * 将通讯录列表数据分离为新增数据和更新数据
	 * @param acList 通讯录列表
	 * @param aIds 数据库已保存的ID列表
	 * @return Object对象数组,数组内容为：插入数据List和更新数据List,如果没有则为null
	 */
	private static Object[] splitContacts(List<ContactsEntity> acList, List<String> aIds){	
		List<ContactsEntity> insertList = null;
		List<ContactsEntity> updateList = null;
		if(Utils.notEmpty(acList)){
			insertList = new ArrayList<ContactsEntity>();
			if(Utils.notEmpty(aIds)){
				updateList = new ArrayList<ContactsEntity>();
				for(ContactsEntity ac: acList){	
					// linkId is turned into a String to compare with the stored IDs; contains
					// scans the whole list, so each page costs page size times stored-ID count
					// comparisons.
					if(aIds.contains(ac.getLinkId()+"")){					
						updateList.add(ac);
					} else {
						insertList.add(ac);
					}
				}
			} else {
				// With no stored IDs the input list itself becomes the insert list and the update
				// list stays null.
				insertList = acList;
			}
		}
		return new Object[]{insertList,updateList};
	}
}

/*
 * Static methods that read and write a local cache of cloud forms, keyed by company id and user
 * id, through CloudFormDBHelp. The cache covers form counts, last-update timestamps, form
 * instances for three directions (1 applied, 2 approved, 3 received), form types, HTML templates
 * and template versions. Each method creates its own helper and makes one or more calls on it. Any
 * returned cursor is turned into entity objects by fixed column position, and the cursor is closed
 * before the helper. No state is kept between calls, so methods can be called in any order.
 */
package com.nd.erp.esop.da;

import android.content.Context;
import android.database.Cursor;

import com.nd.erp.esop.entity.FormCount;
import com.nd.erp.esop.entity.FormDateData;
import com.nd.erp.esop.entity.FormHtml;
import com.nd.erp.esop.entity.FormInstance;
import com.nd.erp.esop.entity.FormVertion;
import com.nd.erp.esop.entity.PageCode;
import com.nd.sdp.imapp.fix.Hack;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CloudFormDBManager {

	public CloudFormDBManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 获取表单个数
	 *
	 * @param context
	 * @param formDirectType 1=我申请的 2=我审批的 3=我收到的
	 * @param FlowStage 0=默认为0，取所有 1.待审核；2.审核中；3.审核通过；4.审核未通过；5.已撤销
	 * @param bUpdate
	 * @return
	 */
	public static int getFormCount(Context context, String comid, String uid,
			int formDirectType, int FlowStage, boolean bUpdate) {
		// A fresh helper is opened for each call and closed on the single exit path at the end.
		CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
		Cursor cursor = null;
		// A stage of 0 counts every stage of the direction, and any other value filters by that
		// flow state. For example, direction 3 with stage 0 counts all received forms, while stage
		// 3 counts only those that passed.
		if (FlowStage == 0)
			cursor = formDbHelp.selectForm(formDirectType, comid, uid, bUpdate);
		else
			cursor = formDbHelp.selectFormByFlowState(formDirectType, comid,
					uid, FlowStage, bUpdate);

		// Stays 0 when the helper returns a null cursor, so a failed query and an empty cache look
		// the same to callers.
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		formDbHelp.closeDB();
		return count;
	}
	
	/**
	 * 获取各项表单数
	 *
	 * @param context
	 * @return
	 */
	public static FormCount getFormCount(Context context, String comid, String uid) {
		CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
		Cursor cursor = null;
		// Remains null when no row exists, so callers must null-check before reading any counter.
		FormCount count = null;
		cursor = formDbHelp.selectFormCount(comid, uid);
		// Only the first row is read. Columns 0 to 11 are mapped to the counters in this fixed
		// order, so the query's column order and these setters must change together.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			count = new FormCount();
			count.setFormApplyAllCount(cursor.getInt(0));
			count.setFormApplyApprovalCount(cursor.getInt(1));
			count.setFormApplyPassCount(cursor.getInt(2));
			count.setFormApplyUnPasshCount(cursor.getInt(3));
			count.setFormApplyCancelCount(cursor.getInt(4));
			count.setFormApprovalUnDoneCount(cursor.getInt(5));
			count.setFormApprovalDoneCount(cursor.getInt(6));
			count.setFormSendAllCount(cursor.getInt(7));
			count.setFormSendPassCount(cursor.getInt(8));
			count.setFormSendUnPassCount(cursor.getInt(9));
			count.setFormSendApprovalCount(cursor.getInt(10));
			count.setFormSendUnReadCount(cursor.getInt(11));
		}
		if (cursor != null) {
			cursor.close();
		}
		formDbHelp.closeDB();
		return count;
	}

	/**
	 * 插入表单个数
	 * 
	 * @param context
	 * @param count
	 * @return
	 */
	public static boolean insertFormCount(Context context, String comid,
			String uid, FormCount count) {
		// False both when count is null, in which case no helper is opened, and when the helper's
		// insert reports failure.
		boolean success = false;
		if (count != null) {
			CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
			// The delete runs before the insert, so the stored counts come from this object rather
			// than sitting beside older ones.
			formDbHelp.delFormCount(comid, uid);
			success = formDbHelp.insertFormCount(count, comid, uid);
			formDbHelp.closeDB();
		}
		return success;
	}
	
	/**
	 * 获取表单的最后更新时间
	 *
	 * @param context
	 * @return
	 */
	public static FormDateData getFormDateData(Context context, String comid,
			String uid) {
		CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
		Cursor cursor = null;
		// Null when the helper finds no row for this company and user.
		FormDateData dateData = null;
		cursor = formDbHelp.selectDateData(comid, uid);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			dateData = new FormDateData();
		
			// Columns 0 to 3 are read as raw strings into ApplyDate, ApprovalNoDate,
			// ApprovalYesDate and SendDate, in that order. They are not parsed here.
			dateData.ApplyDate = cursor.getString(0);
			dateData.ApprovalNoDate = cursor.getString(1);
			dateData.ApprovalYesDate = cursor.getString(2);
			dateData.SendDate = cursor.getString(3);
		}
		if (cursor != null) {
			cursor.close();
		}
		formDbHelp.closeDB();
		return dateData;
	}
	
	/**
	 * 插入表单的最后更新时间
	 * 
	 * @param context
	 * @param dateDate
	 */
	public static void insertFormUpdateData(Context context, String comid,
			String uid, FormDateData dateDate) {
		// A null argument does nothing and opens no helper.
		if (dateDate != null) {
			CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
			formDbHelp.insertDateData(comid, uid, dateDate);
			formDbHelp.closeDB();
		}
	}	

	/**
	 * 删除表单更新时间
	 * 
	 * @param context
	 */
	public static void delFormUpdateData(Context context, String comid,
			String uid) {
		CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
		formDbHelp.deleteDateData(comid, uid);
		formDbHelp.closeDB();
	}		
	
	
	/**
	 * 获取表单实例
	 *
	 * @param context
	 * @param formDirectType 1=我申请的 2=我审批的 3=我收到的
	 * @param FlowStage 0=默认为0，取所有 1.待审核；2.审核中；3.审核通过；4.审核未通过；5.已撤销
	 * @param bUpdate
	 * @return
	 */
	public static ArrayList<FormInstance> getFormInstances(Context context, String comid, String uid,
			int formDirectType, int FlowStage, boolean bUpdate) {
		CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
		Cursor cursor = null;
		// Uses the same stage rule as the count method. Stage 0 means every stage of the
		// direction.
		if (FlowStage == 0)
			cursor = formDbHelp.selectForm(formDirectType, comid, uid, bUpdate);
		else
			cursor = formDbHelp.selectFormByFlowState(formDirectType, comid,
					uid, FlowStage, bUpdate);
	    // Never null. A null cursor or zero rows yields an empty list.
	    ArrayList<FormInstance> instances = new ArrayList<FormInstance>();
		if (cursor != null) {
			int count = cursor.getCount();
			// Rows are read by position in cursor order. Columns 0 to 16 map to the setters below
			// in fixed order.
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				FormInstance instance = new FormInstance();
				instance.setLFormInstanceCode(cursor.getString(0));
				instance.setLPageCode(cursor.getString(1));
				instance.setLPkey(cursor.getString(2));
				instance.setSVoucherName(cursor.getString(3));
				instance.setSSubmitPerson(cursor.getString(4));
				instance.setSSubmitPersonName(cursor.getString(5));
				instance.setLUploadCount(cursor.getInt(6));
				try {
					// Column 7 is parsed with the helper's shared date format. A ParseException
					// leaves the update date null instead of aborting the whole list.
					instance.setDUpdateDate(CloudFormDBHelp.simpleDateFormat
							.parse(cursor.getString(7)));
				} catch (ParseException e) {
					instance.setDUpdateDate(null);
					e.printStackTrace();
				}
				instance.setsUpdatePerson(cursor.getString(8));
				instance.setsUpdatePerName(cursor.getString(9));
				instance.setsAbstract(cursor.getString(10));
				instance.setSLink(cursor.getString(11));
				try {
					// Column 12 gets the same treatment, so a bad deal time becomes null and
					// reading continues with the next columns.
					instance.setDDealTime(CloudFormDBHelp.simpleDateFormat
							.parse(cursor.getString(12)));
				} catch (ParseException e) {
					instance.setDDealTime(null);
					e.printStackTrace();
				}
				instance.setLFlowState(cursor.getInt(13));
				instance.setlDealState(cursor.getInt(14));
				instance.setLReadState(cursor.getInt(15));
				instance.setSVoucherType(cursor.getInt(16));
				instances.add(instance);
			}
			cursor.close();
		}
		formDbHelp.closeDB();
		return instances;
	}
	
	/**
	 * 插入表单实例
	 * 
	 * @param context
	 * @param instances
	 */
	public static void insertMyApplyForms(Context context, String comid,String uid,ArrayList<FormInstance> instances) {
		// A null or empty list returns at once without touching the database.
		if (instances != null && instances.size() > 0) {
			CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
			
			Cursor cursor = formDbHelp.selectForm(1, comid, uid, false);
			// An empty direction 1 gets the whole list in one bulk call. Otherwise, including a
			// null cursor, each instance is deleted by its instance code and inserted again. For
			// example, with A and B cached and A and C arriving, A is replaced, C is added and B
			// is left alone.
			if (cursor != null && cursor.getCount() == 0) {
				formDbHelp.insertFormList(1, comid, uid,  instances, false);
			}
			else {  //逐条替换
				int count = instances.size();
				for(int i = 0; i < count; i++) {
					formDbHelp.delForm(1, comid, uid, instances.get(i).getLFormInstanceCode(), false); 
					formDbHelp.insertForm(1, comid, uid, instances.get(i), false);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			formDbHelp.closeDB();
		}
	}
	
	/**
	 * 插入表单实例
	 * 
	 * @param context
	 * @param instances
	 * @param bUpdate
	 */
	public static void insertMyApprovaledForms(Context context, String comid,String uid,ArrayList<FormInstance> instances,boolean bUpdate) {
		if (instances != null && instances.size() > 0) {
			CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
			// Direction 2 passes bUpdate through to the emptiness check and to every write.
			Cursor cursor = formDbHelp.selectForm(2, comid, uid, bUpdate);
			if (cursor != null && cursor.getCount() == 0) {
				formDbHelp.insertFormList(2, comid, uid, instances, bUpdate);
			}
			else {  //逐条替换
				int count = instances.size();
				for(int i = 0; i < count; i++) {
					formDbHelp.delForm(2, comid, uid, instances.get(i).getLFormInstanceCode(), bUpdate); 
					formDbHelp.insertForm(2, comid, uid, instances.get(i), bUpdate);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			// After writing, the normal cache (bUpdate false) is read back through
			// getFormInstances, which opens its own helper. Each incoming instance's code is
			// matched against it. A cached copy that has a null date, or a date strictly before
			// the new one, is deleted. For example, a cached copy dated 10:00 goes when the new
			// one is 11:00, but an equal or later date is kept.
			if (bUpdate) { //删除普通缓存中比新数据旧的同一表单
				ArrayList<FormInstance> instanceDal = CloudFormDBManager.getFormInstances(context, comid, uid, 2, 0, false);
				int size1 = instanceDal.size();
				int size2 = instances.size();
				for (int i = 0; i < size2; i++) {
					FormInstance instance = instances.get(i);
					// Stops at the first matching code, because one delete by code covers that
					// form.
					for (int j = 0; j < size1; j++) {
						// A cached row without an update date counts as older.
						if (instanceDal.get(j).getLFormInstanceCode().equals(
								instance.getLFormInstanceCode())
								&& (instanceDal.get(j).getDUpdateDate() == null
										|| (instanceDal.get(j).getDUpdateDate()).before(instance
										.getDUpdateDate()))) {
							// The false flag targets the normal cache, not the one just written
							// with bUpdate.
							formDbHelp.delForm(2, comid, uid, instance.getLFormInstanceCode(), false);
							break;
						}   
					}
				}
			}
			formDbHelp.closeDB();
		}
	}
	
	/**
	 * 插入表单实例
	 * 
	 * @param context
	 * @param instances
	 */
	public static void insertMySendForms(Context context, String comid,String uid,ArrayList<FormInstance> instances) {
		if (instances != null && instances.size() > 0) {
			CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
			// Direction 3 always writes with bUpdate false. It uses the same bulk-or-replace rule
			// as direction 1.
			Cursor cursor = formDbHelp.selectForm(3, comid, uid, false);
			if (cursor != null && cursor.getCount() == 0) {
				formDbHelp.insertFormList(3, comid, uid,  instances, false);
			}
			else {  //逐条替换
				int count = instances.size();
				for(int i = 0; i < count; i++) {
					formDbHelp.delForm(3, comid, uid, instances.get(i).getLFormInstanceCode(), false); 
					formDbHelp.insertForm(3, comid, uid, instances.get(i), false);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			formDbHelp.closeDB();
		}
	}
	
	/**
	 * 删除表单实例
	 * 
	 * @param context
	 * @param formKey
	 */
	public static void delFormItem(Context context, String comid, String uid,
			String formKey, int formDirectType, boolean bUpdate) {
		CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
		formDbHelp.delForm(formDirectType, comid, uid, formKey, bUpdate);
		formDbHelp.closeDB();
	}
	
	/**
	 * 删除表单实例
	 * 
	 * @param context
	 * @param formKeys
	 */
	public static void delFormItems(Context context, String comid, String uid,
			List<String> formKeys, int formDirectType, boolean bUpdate) {
		CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
		
		// formKeys must be non-null. An empty list only opens and closes the helper. Each key is
		// removed with its own delete call.
		for (int i = 0; i < formKeys.size(); i++) {
			formDbHelp.delForm(formDirectType, comid, uid, 
					formKeys.get(i), bUpdate);
		}
		formDbHelp.closeDB();
	}
	
	/**
	 * 标记--表单已读
	 * 
	 * @param context
	 * @param formInstancelCode
	 */
	public static void MarkSendFormReaded(Context context, String comid,
			String uid, String formInstancelCode) {
		CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
		formDbHelp.markSendFormReaed(comid, uid, formInstancelCode);
		formDbHelp.closeDB();
	}
	
	/**
	 * 标记--表单已读
	 * 
	 * @param context
	 * @param formInstancelCodes
	 */
	public static void MarkSendFormsReaded(Context context, String comid,
			String uid, ArrayList<String> formInstancelCodes) {
		CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
		formDbHelp.markSendFormsReaded(comid, uid, formInstancelCodes);
		formDbHelp.closeDB();
		
	}
	
	/**
	 * 标记--全部收到的单据已读
	 * 
	 * @param context
	 */
	public static void MarkAllSendFormReaded(Context context, String comid,String uid) {
		CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
		formDbHelp.markAllSendFormReaded(comid, uid);
		formDbHelp.closeDB();
	}
		
	/**
	 * 删除我未审批的查询结果
	 * 
	 * @param context
	 */
	public static void delMyUnApprovalForms(Context context,String comId,String uid) {
		CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
		// Clears direction 2 of the normal cache (bUpdate false) for this company and user only.
		formDbHelp.delAllForm(2, comId, uid, false);
		formDbHelp.closeDB();
	}
	
	/**
	 * 查询表单类型
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<PageCode> selectFormTypes(Context context, String comid,
			String uid) {
		CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
		// Never null. It is empty when the cursor is null or has no rows.
		ArrayList<PageCode> pageCodes = new ArrayList<PageCode>();
		Cursor cursor = formDbHelp.selectFormTypes(comid, uid);
		if (cursor != null) {
			int count = cursor.getCount();
			for(int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				PageCode pageCode = new PageCode();
				// Columns 0 to 2 are the page code id, the voucher name and the voucher type.
				pageCode.setPageCodeId(cursor.getString(0));
				pageCode.setsVoucherName(cursor.getString(1));
				pageCode.setsVoucherType(cursor.getInt(2));
				pageCodes.add(pageCode);
			}
			cursor.close();
		}
		formDbHelp.closeDB();
		return pageCodes;
	}
	
	/**
	 * 插入表单类型
	 * 
	 * @param context
	 * @param list
	 */
	public static void insertFormTypes(Context context, String comid,
			String uid, ArrayList<PageCode> list) {
		CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
		// The delete runs before the insert, so the stored types come from this list.
		formDbHelp.delFormTypes(comid, uid);
		formDbHelp.insertFormTypes(comid, uid, list);
		formDbHelp.closeDB();
	}
	
	public static void insertFormHtmls(Context context, String comid,
			String uid, List<FormHtml> list) {
		CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
		// Each template is deleted by its page code and then reinserted, so only page codes
		// present in the list are touched. The list must be non-null.
		for(int i = 0; i < list.size(); i++) {
			formDbHelp.delFormHtml(comid, uid, list.get(i).getPageCode());
			formDbHelp.insertFormHtml(comid, uid, list.get(i));
		}
		formDbHelp.closeDB();
	}
	
	public static FormHtml getFormHtml(Context context, String comid,
			String uid, Long pageCode) {
		CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
		// An empty FormHtml is returned, not null, when nothing matches. Callers cannot tell a
		// miss from a blank template by null-checking.
		FormHtml formHtml = new FormHtml();
		Cursor cursor = formDbHelp.selectFormHtml(comid, uid, pageCode);
		// Only the first row is used. Columns 0 to 10 follow the same order as in getFormHtmls, so
		// both mappings must be kept in step.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToPosition(0);
			formHtml.setEditHtml(cursor.getString(0));
			formHtml.setDetailHtml(cursor.getString(1));
			formHtml.setPageCode(cursor.getLong(2));
			formHtml.setFormTempId(cursor.getInt(3));
			formHtml.setUseLocalStorage(cursor.getString(4));
			formHtml.setVersion(cursor.getString(5));
			formHtml.setIndexno(cursor.getInt(6));
			formHtml.setSvoucherType(cursor.getString(7));
			formHtml.setComId(cursor.getInt(8));
			formHtml.setFormDataId(cursor.getInt(9));
			formHtml.setHeadHtml(cursor.getString(10));
		}
		if (cursor != null) {
			cursor.close();
		}
		formDbHelp.closeDB();
		return formHtml;
	}
	
	/**
	 * 获取全部表单模板
	 *
	 * @param context
	 * @return
	 */
	public static ArrayList<FormHtml> getFormHtmls(Context context, String comid,
			String uid) {
		CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
		// Never null. Each row is mapped exactly as in getFormHtml.
		ArrayList<FormHtml> formHtmls = new ArrayList<FormHtml>();
		Cursor cursor = formDbHelp.selectFormHtmls(comid, uid);
		if (cursor != null) {
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				FormHtml formHtml = new FormHtml();
				formHtml.setEditHtml(cursor.getString(0));
				formHtml.setDetailHtml(cursor.getString(1));
				formHtml.setPageCode(cursor.getLong(2));
				formHtml.setFormTempId(cursor.getInt(3));
				formHtml.setUseLocalStorage(cursor.getString(4));
				formHtml.setVersion(cursor.getString(5));
				formHtml.setIndexno(cursor.getInt(6));
				formHtml.setSvoucherType(cursor.getString(7));
				formHtml.setComId(cursor.getInt(8));
				formHtml.setFormDataId(cursor.getInt(9));
				formHtml.setHeadHtml(cursor.getString(10));
				formHtmls.add(formHtml);
			}
			cursor.close();
		}
		formDbHelp.closeDB();
		return formHtmls;
	}
	
	/**
	 * 获取全部表单版本
	 *
	 * @param context
	 * @return
	 */
	public static ArrayList<FormVertion> getFormVersions(Context context, String comid,
			String uid) {
		CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
		ArrayList<FormVertion> formVersions = new ArrayList<FormVertion>();
		Cursor cursor = formDbHelp.selectFormVersions(comid, uid);
		if (cursor != null) {
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				// Columns 0 to 7 carry the same fields as template columns 2 to 9, without the
				// HTML bodies.
				FormVertion formVersion = new FormVertion();
				formVersion.setPageCode(cursor.getLong(0));
				formVersion.setFormTempId(cursor.getInt(1));
				formVersion.setUseLocalStorage(cursor.getString(2));
				formVersion.setVersion(cursor.getString(3));
				formVersion.setIndexno(cursor.getInt(4));
				formVersion.setSvoucherType(cursor.getString(5));
				formVersion.setComId(cursor.getInt(6));
				formVersion.setFormDataId(cursor.getInt(7));
				formVersions.add(formVersion);
			}
			cursor.close();
		}
		formDbHelp.closeDB();
		return formVersions;
	}
	
	public static void insertFormVersions(Context context, String comid,
			String uid, List<FormVertion> list) {
		CloudFormDBHelp formDbHelp = new CloudFormDBHelp(context);
		// The delete runs once before the loop, and then each version is inserted in its own call.
		// An empty list leaves only the effect of the delete.
		formDbHelp.delFormVertion(comid, uid);
		for(int i = 0; i < list.size(); i++) {
			formDbHelp.insertFormVertion(comid, uid, list.get(i));
		}
		formDbHelp.closeDB();
	}
	
}

/*
 * Local SQLite cache for forms, their per-user counts, form type lists, sync timestamps, and
 * per-version form templates and HTML, built on the database helper it extends. Each method opens
 * the database with getWritableDatabase or getReadableDatabase and stores that handle in the
 * shared db field. It then runs one delete, insert, update or query, keyed mostly by ComId and
 * UserId, or by OrgId and sVersion for templates. The integer viewtype or formType picks the
 * table: 1 for myApply, 2 for myApproval, 3 for mySend; in myApproval a boolean picks Approvaled 2
 * when true or 1 when false, so writes and reads must pass the same flag to see the same rows.
 * Queries return open cursors that the caller reads and closes, and closeDB releases the shared
 * handle.
 */
package com.nd.erp.esop.da;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.erp.common.da.OfficeGxDBHelp;
import com.nd.erp.esop.entity.FormCount;
import com.nd.erp.esop.entity.FormDateData;
import com.nd.erp.esop.entity.FormHtml;
import com.nd.erp.esop.entity.FormInstance;
import com.nd.erp.esop.entity.FormVertion;
import com.nd.erp.esop.entity.PageCode;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CloudFormDBHelp extends OfficeGxDBHelp {
	/**
	 * Shared formatter for the DUpdateDate and DDealTime columns; its fixed-width, zero-padded
	 * pattern makes text order match time order, so ordering by "DUpdateDate desc" lists newest
	 * first, e.g. month 03 sorts after 02 as text, where an unpadded 3 would sort after 10.
	 */
	public static SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Handle from the most recent open; every method overwrites it before use, and closeDB closes
	 * whichever handle is current and sets it back to null.
	 */
	private SQLiteDatabase db;
	
	public CloudFormDBHelp(Context context){
		super(context);
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}

	/**
	 * The null check makes repeated calls harmless; the next method called obtains a fresh handle
	 * through getWritableDatabase or getReadableDatabase.
	 */
	public void closeDB(){
		if(db!=null){
			db.close();
			db=null;
		}
	}
	
	//从本地删除所有单据
	public void delAllForm(int viewtype,String comId,String userId,boolean allFTB){//viewtype,1申请单；2审核单；3查看单；comId公司ID；userId用户ID；allFTB:只有审核单时有意义
		// Clears one list for the user; for viewtype 2 only the partition chosen by allFTB is
		// removed (true deletes Approvaled 2 rows, false deletes Approvaled 1 rows), leaving the
		// other partition intact, and any other viewtype deletes nothing.
		db=getWritableDatabase();
		switch (viewtype) {
		case 1://申请单
			db.delete("myApply", "ComId = ? And UserId = ?", new String[]{comId,userId});
			break;
		case 2://审核单
			if(allFTB){
				db.delete("myApproval", "ComId = ? And UserId = ? And Approvaled = ?", new String[]{comId,userId,2+""});
			}else{
				db.delete("myApproval", "ComId = ? And UserId = ? And Approvaled = ?", new String[]{comId,userId,1+""});
			}
			break;
		case 3://查看单
			db.delete("mySend", "ComId = ? And UserId = ?", new String[]{comId,userId});
			break;
		default:
			break;
		}
	}
	
	//根据单据状态从本地删除所有单据
	public void delAllFormByFlowState(int viewtype,String comId,String userId,int lFlowState,boolean allFTB){//viewtype,1申请单；2审核单；3查看单；comId公司ID；userId用户ID；lFlowState:单据的流程状态；allFTB:只有审核单时有意义
		// Same table choice as delAllForm, adding an LFlowState match for myApply and mySend only;
		// for viewtype 2 lFlowState is not used, so lFlowState 3 with allFTB true still deletes
		// every Approvaled 2 row of the user.
		db=getWritableDatabase();
		switch (viewtype) {
		case 1:
			db.delete("myApply", "ComId = ? And UserId = ? And LFlowState = ?", new String[]{comId,userId,lFlowState+""});
			break;
		case 2:
			if(allFTB){
				db.delete("myApproval", "ComId = ? And UserId = ? And Approvaled = ?", new String[]{comId,userId,2+""});
			}else{
				db.delete("myApproval", "ComId = ? And UserId = ? And Approvaled = ?", new String[]{comId,userId,1+""});
			}
			break;
		case 3:
			db.delete("mySend", "ComId = ? And UserId = ? And LFlowState = ?", new String[]{comId,userId,lFlowState+""});
			break;
		default:
			break;
		}
	}
	
	//根据LFormInstanceCode从本地删除对应的单据
	public void delForm(int formType,String comId,String userId,String FormInstanceCode,boolean showUndone){
		// Removes only rows with this instance code in the chosen list; showUndone picks the
		// myApproval partition the same way allFTB does elsewhere, and a formType outside 1 to 3
		// matches no case and deletes nothing.
		db=getWritableDatabase();
		switch (formType) {
		case 1:
			db.delete("myApply", "ComId = ? And UserId = ? And LFormInstanceCode = ?", new String[]{comId,userId,FormInstanceCode});
			break;
		case 2:
			if(showUndone){
				db.delete("myApproval", "ComId = ? And UserId = ? And Approvaled = ? And LFormInstanceCode = ?", new String[]{comId,userId,2+"",FormInstanceCode});
			}else{
				db.delete("myApproval", "ComId = ? And UserId = ? And Approvaled = ? And LFormInstanceCode = ?", new String[]{comId,userId,1+"",FormInstanceCode});
			}
			break;
		case 3:
			db.delete("mySend", "ComId = ? And UserId = ? And LFormInstanceCode = ?", new String[]{comId,userId,FormInstanceCode});
			break;
		}
	}
	
	//根据comId、userId从本地删除对应的该用户的单据计数信息
	public boolean delFormCount(String comId,String userId) {
		db=getWritableDatabase();
		// delete returns the number of rows removed, so the result is true when at least one count
		// row existed for the user and false when there was none.
		return db.delete("formCount", "ComId = ? And UserId = ?", new String[]{comId,userId})!=0;
	}
	
	//根据单据版本号、pageCode删除对应的单据Html代码
	public boolean delFormHtml(String orgId,String sVersion,Long lPagecode) {
		db=getWritableDatabase();
		// lPagecode is turned into text for the bound argument, so a null Long becomes the text
		// "null"; the result is true only if some row matched all three keys.
		return db.delete("formHtmls", "OrgId = ? And sVersion = ? And PageCode = ?", new String[]{orgId,sVersion,lPagecode+""})!=0;
	}

	//从本地删除所有单据类型信息
	public void delFormTypes(String comId,String userId){
		db=getWritableDatabase();
		db.delete("formTypes", "ComId = ? And UserId = ?", new String[]{comId,userId});
	}
	
	//根据单据版本号删除对应的单据版本信息
	public boolean delFormVertion(String orgId,String SVersion) {
		db=getWritableDatabase();
		// PageCode is not part of the match, so every page entry stored for this OrgId and
		// sVersion is removed; true means at least one row went.
		return db.delete("formVersions", "OrgId = ? And sVersion = ?", new String[]{orgId,SVersion})!=0;
	}
	
	//清除查询所有单据的时间戳信息
	public void deleteDateData(String comId,String userId){
		db=getWritableDatabase();
		// insertDateData only appends, so clearing here first is what keeps one timestamp row per
		// ComId and UserId when the two are called in that order.
		db.delete("formUpdateDate", "ComId = ? And UserId = ?", new String[]{comId,userId});
	}

	//插入查询所有单据的时间戳信息
	public void insertDateData(String comId,String userId,FormDateData dateData){
		// The four timestamps are stored exactly as held in dateData, without passing through
		// simpleDateFormat; a failed insert returns -1, which is not reported to the caller.
		db=getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("ComId", comId);
		cv.put("UserId",userId);
		cv.put("ApplyDate", dateData.ApplyDate);
		cv.put("ApprovalNoDate", dateData.ApprovalNoDate);
		cv.put("ApprovalYesDate", dateData.ApprovalYesDate);
		cv.put("SendDate", dateData.SendDate);
		db.insert("formUpdateDate", null, cv);
	}
	
	//插入单个单据信息
	public void insertForm(int formType,String comId,String userId,FormInstance instance,boolean showUndone){
		// Both date fields pass through simpleDateFormat, so a null DUpdateDate or DDealTime makes
		// the call throw before anything is written.
		db=getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("ComId", comId);
		cv.put("UserId",userId);
		cv.put("LFormInstanceCode", instance.getLFormInstanceCode());
		cv.put("LPageCode", instance.getLPageCode());
		cv.put("LPkey", instance.getLPkey());
		cv.put("SVoucherName", instance.getSVoucherName());
		cv.put("SSubmitPerson", instance.getSSubmitPerson());
		cv.put("SSubmitPersonName", instance.getSSubmitPersonName());
		cv.put("LUploadCount", instance.getLUploadCount());
		cv.put("DUpdateDate", simpleDateFormat.format(instance.getDUpdateDate()));
		cv.put("sUpdatePerson", instance.getsUpdatePerson());
		cv.put("sUpdatePerName", instance.getsUpdatePerName());
		cv.put("sAbstract", instance.getsAbstract());
		cv.put("SLink", instance.getSLink());
		cv.put("DDealTime",simpleDateFormat.format(instance.getDDealTime()));
		cv.put("LFlowState", instance.getLFlowState());
		cv.put("lDealState", instance.getlDealState());
		cv.put("LReadState", instance.getLReadState());
		cv.put("SVoucherType", instance.getSVoucherType());
		
		// A formType other than 1, 2 or 3 builds the values but inserts nothing.
		if(formType==1){
			db.insert("myApply", null, cv);
		}else if(formType==2){
			// Approvaled records which myApproval partition the row belongs to; the select and
			// delete methods must later pass the same flag value to find it again.
			if(showUndone){
				cv.put("Approvaled", 2);
			}else{
				cv.put("Approvaled", 1);
			}
			
			db.insert("myApproval", null, cv);
		}else if(formType==3){
			db.insert("mySend", null, cv);
		}
	}
	
	//插入单据计数
	public boolean insertFormCount(FormCount count,String comId,String userId) {
		// Adds a count row without removing an older one; selectFormCount returns every matching
		// row, so delFormCount is the step that keeps a single row per user. Returns true when
		// insert yields a row id and false when it returns -1.
		db=getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("ComId", comId);
		cv.put("UserId",userId);
		cv.put("FormApplyAllCount", count.getFormApplyAllCount());
		cv.put("FormApplyApprovalCount", count.getFormApplyApprovalCount());
		cv.put("FormApplyPassCount", count.getFormApplyPassCount());
		cv.put("FormApplyUnPasshCount", count.getFormApplyUnPasshCount());
		cv.put("FormApplyCancelCount", count.getFormApplyCancelCount());
		cv.put("FormApprovalUnDoneCount", count.getFormApprovalUnDoneCount());
		cv.put("FormApprovalDoneCount", count.getFormApprovalDoneCount());
		cv.put("FormSendAllCount", count.getFormSendAllCount());
		cv.put("FormSendPassCount", count.getFormSendPassCount());
		cv.put("FormSendUnPassCount", count.getFormSendUnPassCount());
		cv.put("FormSendApprovalCount", count.getFormSendApprovalCount());
		cv.put("FormSendUnReadCount", count.getFormSendUnReadCount());
		
		return db.insert("formCount", null, cv)>0;
	}
	
	//插入单据Html代码
	public boolean insertFormHtml(String orgId,String sVersion,FormHtml formHtml) {
		// The row is found later by the orgId and sVersion arguments plus formHtml's own PageCode,
		// which is what selectFormHtml and delFormHtml match; ComId is taken from formHtml rather
		// than from a caller argument.
		db=getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("OrgId", orgId);
		cv.put("sVersion",sVersion);
		cv.put("EditHtml", formHtml.getEditHtml());
		cv.put("DetailHtml", formHtml.getDetailHtml());
		cv.put("PageCode", formHtml.getPageCode());
		cv.put("FormTempId", formHtml.getFormTempId());
		cv.put("UseLocalStorage", formHtml.getUseLocalStorage());
		cv.put("Version", formHtml.getVersion());
		cv.put("Indexno", formHtml.getIndexno());
		cv.put("SvoucherType", formHtml.getSvoucherType());
		cv.put("ComId", formHtml.getComId());
		cv.put("FormDataId", formHtml.getFormDataId());
		cv.put("HeadHtml", formHtml.getHeadHtml());
		return db.insert("formHtmls", null, cv)>0;
	}
	
	//插入同一种类型的多条单据消息
	public void insertFormList(int formType,String comId,String userId,ArrayList<FormInstance> forms,boolean showUndone) {
		// Inserts one row per element with the same column mapping and partition rule as
		// insertForm; each insert stands alone, so if a later element's null date throws, rows for
		// earlier elements stay written. An empty list writes nothing.
		db=getWritableDatabase();
		for(int i=0;i<forms.size();i++){
			FormInstance instance=forms.get(i);
			ContentValues cv = new ContentValues();
			cv.put("ComId", comId);
			cv.put("UserId",userId);
			cv.put("LFormInstanceCode", instance.getLFormInstanceCode());
			cv.put("LPageCode", instance.getLPageCode());
			cv.put("LPkey", instance.getLPkey());
			cv.put("SVoucherName", instance.getSVoucherName());
			cv.put("SSubmitPerson", instance.getSSubmitPerson());
			cv.put("SSubmitPersonName", instance.getSSubmitPersonName());
			cv.put("LUploadCount", instance.getLUploadCount());
			cv.put("DUpdateDate", simpleDateFormat.format(instance.getDUpdateDate()));
			cv.put("sUpdatePerson", instance.getsUpdatePerson());
			cv.put("sUpdatePerName", instance.getsUpdatePerName());
			cv.put("sAbstract", instance.getsAbstract());
			cv.put("SLink", instance.getSLink());
			cv.put("DDealTime",simpleDateFormat.format(instance.getDDealTime()));
			cv.put("LFlowState", instance.getLFlowState());
			cv.put("lDealState", instance.getlDealState());
			cv.put("LReadState", instance.getLReadState());
			cv.put("SVoucherType", instance.getSVoucherType());
			
			if(formType==1){
				db.insert("myApply", null, cv);
			}else if(formType==2){
				if(showUndone){
					cv.put("Approvaled", 2);
				}else{
					cv.put("Approvaled", 1);
				}
				
				db.insert("myApproval", null, cv);
			}else if(formType==3){
				db.insert("mySend", null, cv);
			}
		}
	}
	
	/**
	 * Appends one formTypes row per PageCode for the user; an empty list writes nothing, and rows
	 * already stored remain unless delFormTypes ran first.
	 */
	public void insertFormTypes(String comId,String userId,ArrayList<PageCode> codes) {
		db=getWritableDatabase();
		for(int i=0;i<codes.size();i++){
			PageCode pageCode=codes.get(i);
			ContentValues cv = new ContentValues();
			cv.put("ComId", comId);
			cv.put("UserId",userId);
			cv.put("PageCodeId", pageCode.getPageCodeId());
			cv.put("sVoucherName", pageCode.getsVoucherName());
			cv.put("sVoucherType", pageCode.getsVoucherType());
			db.insert("formTypes", null, cv);
		}
	}
	
	//插入单据版本
	public boolean insertFormVertion(String orgId,String SVersion,FormVertion formVertion) {
		// Mirrors insertFormHtml without the HTML columns, keyed by orgId, SVersion and the
		// entry's PageCode; returns true when insert gives back a row id.
		db=getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("OrgId", orgId);
		cv.put("sVersion",SVersion);
		cv.put("PageCode", formVertion.getPageCode());
		cv.put("FormTempId", formVertion.getFormTempId());
		cv.put("UseLocalStorage", formVertion.getUseLocalStorage());
		cv.put("Version", formVertion.getVersion());
		cv.put("Indexno", formVertion.getIndexno());
		cv.put("SvoucherType", formVertion.getSvoucherType());
		cv.put("ComId", formVertion.getComId());
		cv.put("FormDataId", formVertion.getFormDataId());
		
		return db.insert("formVersions", null, cv)>0;
	}
	
	//标记已发送的所有单据为已读
	public void markAllSendFormReaded(String comId,String userId){
		// Sets LReadState to 1 on every mySend row of the user, whatever its current value, so
		// rows already read are rewritten unchanged.
		db=getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("LReadState", 1);
		db.update("mySend", cv, "ComId = ? And UserId = ?", new String[]{comId,userId});
	}
	
	//根据LFormInstanceCode标记已发送单据为已读
	public void markSendFormReaed(String comId,String userId,String FormInstanceCode){
		// Only rows with this instance code change; when none match, nothing is updated and
		// nothing is reported.
		db=getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("LReadState", 1);
		db.update("mySend", cv, "ComId = ? And UserId = ? And LFormInstanceCode = ?", new String[]{comId,userId,FormInstanceCode});
	}
	
	//根据LFormInstanceCode列表标记已发送单据为已读
	public void markSendFormsReaded(String comId,String userId,ArrayList<String> LFormInstanceCodes){
		// Runs one update statement per code, so n codes mean n statements; an empty list changes
		// nothing, and codes with no row are skipped silently.
		db=getWritableDatabase();
		for(int i=0;i<LFormInstanceCodes.size();i++){
			ContentValues cv = new ContentValues();
			cv.put("LReadState", 1);
			db.update("mySend", cv, "ComId = ? And UserId = ? And LFormInstanceCode = ?", new String[]{comId,userId,LFormInstanceCodes.get(i)});
		}
	}
	
	//获取查询所有单据的时间戳信息
	public Cursor selectDateData(String comId,String userId){
		db=getReadableDatabase();
		// Columns come back in the order ApplyDate, ApprovalNoDate, ApprovalYesDate, SendDate, so
		// readers that go by index depend on that order; the caller closes the cursor.
		return db.query("formUpdateDate", new String[]{"ApplyDate","ApprovalNoDate","ApprovalYesDate","SendDate"}, "ComId = ? And UserId = ?", new String[]{comId,userId}, null, null, null);
	}
	
	//从本地查询所有单据
	public Cursor selectForm(int viewtype,String comId,String userId,boolean allFTB){//viewtype,1申请单；2审核单；3查看单

		// Every branch requests the same seventeen columns in the same order and sorts by
		// DUpdateDate descending, newest first; the cursor belongs to the caller to close.
		db=getReadableDatabase();
		// Stays null for a viewtype outside 1 to 3, so callers must check for null before reading.
		Cursor cursor=null;
		switch (viewtype) {
		case 1://申请单
			// The filter uses only ComId and UserId, so every stored apply row of the user is
			// returned, whatever its LFlowState.
			cursor=db.query("myApply", new String[]{"LFormInstanceCode","LPageCode","LPkey","SVoucherName","SSubmitPerson","SSubmitPersonName","LUploadCount","DUpdateDate","sUpdatePerson","sUpdatePerName","sAbstract","SLink","DDealTime","LFlowState","lDealState","LReadState","SVoucherType"}, "ComId = ? And UserId = ?", new String[]{comId,userId}, null, null, "DUpdateDate desc");
			break;
		case 2://审核单
			// allFTB true reads the Approvaled 2 partition written with showUndone true; false
			// reads Approvaled 1.
			if(allFTB){
				cursor=db.query("myApproval", new String[]{"LFormInstanceCode","LPageCode","LPkey","SVoucherName","SSubmitPerson","SSubmitPersonName","LUploadCount","DUpdateDate","sUpdatePerson","sUpdatePerName","sAbstract","SLink","DDealTime","LFlowState","lDealState","LReadState","SVoucherType"}, "ComId = ? And UserId = ?  And Approvaled = ?",  new String[]{comId,userId,2+""}, null, null, "DUpdateDate desc");
			}else{
				cursor=db.query("myApproval", new String[]{"LFormInstanceCode","LPageCode","LPkey","SVoucherName","SSubmitPerson","SSubmitPersonName","LUploadCount","DUpdateDate","sUpdatePerson","sUpdatePerName","sAbstract","SLink","DDealTime","LFlowState","lDealState","LReadState","SVoucherType"}, "ComId = ? And UserId = ?  And Approvaled = ?",  new String[]{comId,userId,1+""}, null, null, "DUpdateDate desc");
			}
			break;
			//我的发送列表不按FlowState分
		case 3://查看单
				cursor=db.query("mySend", new String[]{"LFormInstanceCode","LPageCode","LPkey","SVoucherName","SSubmitPerson","SSubmitPersonName","LUploadCount","DUpdateDate","sUpdatePerson","sUpdatePerName","sAbstract","SLink","DDealTime","LFlowState","lDealState","LReadState","SVoucherType"}, "ComId = ? And UserId = ?",  new String[]{comId,userId}, null, null, "DUpdateDate desc");
			break;
		default:
			break;
		}
		return cursor;
	}
	
	//根据单据状态从本地查询所有单据
		public Cursor selectFormByFlowState(int viewtype,String comId,String userId,int lFlowState,boolean allFTB){//viewtype,1申请单；2审核单；3查看单
			// lFlowState filters myApply and mySend directly; for myApproval it matters only when
			// allFTB is true, where it is mapped onto lDealState instead.
			db=getReadableDatabase();
			Cursor cursor=null;
			switch (viewtype) {
			case 1:
				cursor=db.query("myApply", new String[]{"LFormInstanceCode","LPageCode","LPkey","SVoucherName","SSubmitPerson","SSubmitPersonName","LUploadCount","DUpdateDate","sUpdatePerson","sUpdatePerName","sAbstract","SLink","DDealTime","LFlowState","lDealState","LReadState","SVoucherType"}, "ComId = ? And UserId = ?  And LFlowState = ?",  new String[]{comId,userId,lFlowState+""}, null, null, "DUpdateDate desc");
				break;
			case 2:
				if(allFTB){
					// Maps flow state to deal state: lFlowState 3 gives 0, while 2 and every other
					// value give 1, e.g. lFlowState 1 also queries lDealState 1.
					int da = lFlowState==2?1:lFlowState==3?0:1;
					cursor=db.query("myApproval", new String[]{"LFormInstanceCode","LPageCode","LPkey","SVoucherName","SSubmitPerson","SSubmitPersonName","LUploadCount","DUpdateDate","sUpdatePerson","sUpdatePerName","sAbstract","SLink","DDealTime","LFlowState","lDealState","LReadState","SVoucherType"}, "ComId = ? And UserId = ?  And Approvaled = ?  And lDealState = ?",  new String[]{comId,userId,2+"",da+""}, null, null, "DUpdateDate desc");
				}else{
					// With allFTB false, lFlowState plays no part and the whole Approvaled 1
					// partition of the user is returned.
					cursor=db.query("myApproval", new String[]{"LFormInstanceCode","LPageCode","LPkey","SVoucherName","SSubmitPerson","SSubmitPersonName","LUploadCount","DUpdateDate","sUpdatePerson","sUpdatePerName","sAbstract","SLink","DDealTime","LFlowState","lDealState","LReadState","SVoucherType"}, "ComId = ? And UserId = ?  And Approvaled = ?",  new String[]{comId,userId,1+""}, null, null, "DUpdateDate desc");
				}
				break;
			case 3:
				cursor=db.query("mySend", new String[]{"LFormInstanceCode","LPageCode","LPkey","SVoucherName","SSubmitPerson","SSubmitPersonName","LUploadCount","DUpdateDate","sUpdatePerson","sUpdatePerName","sAbstract","SLink","DDealTime","LFlowState","lDealState","LReadState","SVoucherType"}, "ComId = ? And UserId = ?" + " And LFlowState = ?", new String[]{comId,userId,lFlowState+""}, null, null, "DUpdateDate desc");
				break;
			default:
				break;
			}
			return cursor;
		}

	//根据单据状态和LFormInstanceCode从本地查询单据
	public Cursor selectFormByFlowStateAndFormInstance(int viewtype,String comId,String userId,int lFlowState,boolean allFTB,String formInstanceCode){//viewtype,1申请单；2审核单；3查看单
		// Narrows to one instance code; the myApproval branches ignore lFlowState and match only
		// partition and code, while myApply and mySend also require LFlowState to equal
		// lFlowState, so a mismatched state gives an empty cursor.
		db=getReadableDatabase();
		Cursor cursor=null;
		switch (viewtype) {
			case 1:
				cursor=db.query("myApply", new String[]{"LFormInstanceCode","LPageCode","LPkey","SVoucherName","SSubmitPerson","SSubmitPersonName","LUploadCount","DUpdateDate","sUpdatePerson","sUpdatePerName","sAbstract","SLink","DDealTime","LFlowState","lDealState","LReadState","SVoucherType"}, "ComId = ? And UserId = ?  And LFlowState = ? And LFormInstanceCode = ?",  new String[]{comId,userId,lFlowState+"",formInstanceCode}, null, null, "DUpdateDate desc");
				break;
			case 2:
				if(allFTB){
					cursor=db.query("myApproval", new String[]{"LFormInstanceCode","LPageCode","LPkey","SVoucherName","SSubmitPerson","SSubmitPersonName","LUploadCount","DUpdateDate","sUpdatePerson","sUpdatePerName","sAbstract","SLink","DDealTime","LFlowState","lDealState","LReadState","SVoucherType"}, "ComId = ? And UserId = ?  And Approvaled = ? And LFormInstanceCode = ?",  new String[]{comId,userId,2+"",formInstanceCode}, null, null, "DUpdateDate desc");
				}else{
					cursor=db.query("myApproval", new String[]{"LFormInstanceCode","LPageCode","LPkey","SVoucherName","SSubmitPerson","SSubmitPersonName","LUploadCount","DUpdateDate","sUpdatePerson","sUpdatePerName","sAbstract","SLink","DDealTime","LFlowState","lDealState","LReadState","SVoucherType"}, "ComId = ? And UserId = ?  And Approvaled = ? And LFormInstanceCode = ?",  new String[]{comId,userId,1+"",formInstanceCode}, null, null, "DUpdateDate desc");
				}
				break;
			case 3:
				cursor=db.query("mySend", new String[]{"LFormInstanceCode","LPageCode","LPkey","SVoucherName","SSubmitPerson","SSubmitPersonName","LUploadCount","DUpdateDate","sUpdatePerson","sUpdatePerName","sAbstract","SLink","DDealTime","LFlowState","lDealState","LReadState","SVoucherType"}, "ComId = ? And UserId = ?" + " And LFlowState = ? And LFormInstanceCode = ?",  new String[]{comId,userId,lFlowState+"",formInstanceCode}, null, null, "DUpdateDate desc");
				break;
			default:
				break;
		}
		return cursor;
	}

	//根据LFormInstanceCode从本地查询单据
	public Cursor selectFormByFormInstance(int viewtype, String comId, String userId, boolean allFTB, String formInstanceCode){//viewtype,1申请单；2审核单；3查看单
		// Same lookup as selectFormByFlowStateAndFormInstance without any flow-state filter; an
		// instance code stored twice yields both rows, newest first, and an unknown viewtype
		// returns null.
		db=getReadableDatabase();
		Cursor cursor=null;
		switch (viewtype) {
			case 1:
				cursor=db.query("myApply", new String[]{"LFormInstanceCode","LPageCode","LPkey","SVoucherName","SSubmitPerson","SSubmitPersonName","LUploadCount","DUpdateDate","sUpdatePerson","sUpdatePerName","sAbstract","SLink","DDealTime","LFlowState","lDealState","LReadState","SVoucherType"}, "ComId = ? And UserId = ?  And LFormInstanceCode = ?",  new String[]{comId,userId,formInstanceCode}, null, null, "DUpdateDate desc");
				break;
			case 2:
				if(allFTB){
					cursor=db.query("myApproval", new String[]{"LFormInstanceCode","LPageCode","LPkey","SVoucherName","SSubmitPerson","SSubmitPersonName","LUploadCount","DUpdateDate","sUpdatePerson","sUpdatePerName","sAbstract","SLink","DDealTime","LFlowState","lDealState","LReadState","SVoucherType"}, "ComId = ? And UserId = ?  And Approvaled = ? And LFormInstanceCode = ?",  new String[]{comId,userId,2+"",formInstanceCode}, null, null, "DUpdateDate desc");
				}else{
					cursor=db.query("myApproval", new String[]{"LFormInstanceCode","LPageCode","LPkey","SVoucherName","SSubmitPerson","SSubmitPersonName","LUploadCount","DUpdateDate","sUpdatePerson","sUpdatePerName","sAbstract","SLink","DDealTime","LFlowState","lDealState","LReadState","SVoucherType"}, "ComId = ? And UserId = ?  And Approvaled = ? And LFormInstanceCode = ?",  new String[]{comId,userId,1+"",formInstanceCode}, null, null, "DUpdateDate desc");
				}
				break;
			case 3:
				cursor=db.query("mySend", new String[]{"LFormInstanceCode","LPageCode","LPkey","SVoucherName","SSubmitPerson","SSubmitPersonName","LUploadCount","DUpdateDate","sUpdatePerson","sUpdatePerName","sAbstract","SLink","DDealTime","LFlowState","lDealState","LReadState","SVoucherType"}, "ComId = ? And UserId = ? And LFormInstanceCode = ?",  new String[]{comId,userId,formInstanceCode}, null, null, "DUpdateDate desc");
				break;
			default:
				break;
		}
		return cursor;
	}


	//获取单据计数
	public Cursor selectFormCount(String comId,String userId) {
		// Returns every count row for the user, with the twelve columns in the listed order; more
		// than one row appears if insertFormCount ran again without delFormCount in between.
		db=getReadableDatabase();
		return db.query("formCount", new String[]{"FormApplyAllCount","FormApplyApprovalCount","FormApplyPassCount","FormApplyUnPasshCount","FormApplyCancelCount","FormApprovalUnDoneCount","FormApprovalDoneCount","FormSendAllCount","FormSendPassCount","FormSendUnPassCount","FormSendApprovalCount","FormSendUnReadCount"}, "ComId = ? And UserId = ?", new String[]{comId,userId}, null, null, null);
	}

	//获取单据Html
	public Cursor selectFormHtml(String orgId,String sVersion,Long lPagecode) {
		// Single-page lookup on the same three keys insertFormHtml stores; a null lPagecode
		// becomes the text "null" here too.
		db=getReadableDatabase();
		return db.query("formHtmls", new String[]{"EditHtml","DetailHtml","PageCode","FormTempId","UseLocalStorage","Version","Indexno","SvoucherType","ComId","FormDataId","HeadHtml"}, "OrgId = ? And sVersion = ? And PageCode = ?", new String[]{orgId,sVersion,lPagecode+""}, null, null, null);
	}
	
	//获取所有单据Html
	public Cursor selectFormHtmls(String orgId,String sVersion) {
		// All pages stored for the version, in no fixed order because no orderBy is given.
		db=getReadableDatabase();
		return db.query("formHtmls", new String[]{"EditHtml","DetailHtml","PageCode","FormTempId","UseLocalStorage","Version","Indexno","SvoucherType","ComId","FormDataId","HeadHtml"}, "OrgId = ? And sVersion = ?", new String[]{orgId,sVersion}, null, null, null);
	}

	//获取单据类型
	public Cursor selectFormTypes(String comId,String userId) {
		db=getReadableDatabase();
		return db.query("formTypes", new String[]{"PageCodeId","sVoucherName","sVoucherType"}, "ComId = ? And UserId = ?", new String[]{comId,userId}, null, null, null);
	}
	
	//获取单据版本
	public Cursor selectFormVersions(String orgId,String sVersion) {
		// Column order follows the fields insertFormVertion writes, minus OrgId and sVersion,
		// which serve as the filter; no row order is set.
		db=getReadableDatabase();
		return db.query("formVersions", new String[]{"PageCode","FormTempId","UseLocalStorage","Version","Indexno","SvoucherType","ComId","FormDataId"}, "OrgId = ? And sVersion = ?", new String[]{orgId,sVersion}, null, null, null);
	}
}

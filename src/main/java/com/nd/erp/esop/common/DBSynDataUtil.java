/*
 * Keeps the local ESOP form store from CloudFormDBManager in step with the server, running each
 * sync as a task on NDApp.threadPool. synFormHtmls compares the server's form version list with
 * the cached one and downloads HTML only for page codes that have no exact match. It then
 * broadcasts com.nd.erp.cloudesop.JsDataGetAction. synUpdateForms sends the saved per-category
 * timestamps and the local instance codes to GetIncrementalList, then applies the returned
 * deletions, read marks and new forms. It saves new timestamps, clearing any whose local count
 * disagrees with the server's, and then fires FormDataGetListener.
 */
package com.nd.erp.esop.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.erp.common.util.BaseHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.erp.esop.bz.EsopBz;
import com.nd.erp.esop.da.CloudFormDBHelp;
import com.nd.erp.esop.da.CloudFormDBManager;
import com.nd.erp.esop.entity.FormCount;
import com.nd.erp.esop.entity.FormDateData;
import com.nd.erp.esop.entity.FormHtml;
import com.nd.erp.esop.entity.FormInstance;
import com.nd.erp.esop.entity.FormUpdateResponse;
import com.nd.erp.esop.entity.FormVertion;
import com.nd.sdp.imapp.fix.Hack;

import http.HTTPException;

import java.util.ArrayList;
import java.util.List;

public class DBSynDataUtil {
	
	public DBSynDataUtil()
	{
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Callback for synUpdateForms. onDataGetted runs once per call: it is posted to the main
	 * thread after a networked sync, or called directly on the caller's thread when there is no
	 * network.
	 */
	public interface FormDataGetListener {
		public void onDataGetted();
	}
	
	public static void synFormHtmls(final Context context, final String ucOid,final String version)
	{
		Runnable Runnable = new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void run() {
				try {
					
					// The cached versions are read before insertFormVersions replaces them, so the
					// loop below compares against what was stored before this sync.
					ArrayList<FormVertion> FormVertions=CloudFormDBManager.getFormVersions(context, ucOid, version);
					List<FormVertion> formVertions=EsopBz.GetFormHtmlVersionList(version);
										//获取最新的表单HTML
					if(formVertions==null)
					{
						// A null server list ends the task without touching the database or
						// sending the broadcast.
						return;
					}
					CloudFormDBManager.insertFormVersions(context,ucOid,version,formVertions);
					ArrayList<Long> tempids = new ArrayList<Long>();
					for(int i=0;i<formVertions.size();i++)
					{
						FormVertion ver = formVertions.get(i);
						boolean isNew = true;
						for(int j=0;j<FormVertions.size();j++)
						{
							FormVertion ver2 = FormVertions.get(j);
							// A server version counts as new unless some cached entry matches on
							// page code, template id and index number together. For example,
							// server (page 5, template 9, index 2) against cached (5, 9, 1) is
							// new, so page code 5 is fetched.
							if(ver.getPageCode()==(ver2.getPageCode())&&ver.getFormTempId()==(ver2.getFormTempId()) &&ver.getIndexno()==(ver2.getIndexno()))
							{
								isNew=false;
								break;
							}
						}
						if(isNew)
						{
							tempids.add(ver.getPageCode());
						}
					}
					
					// The broadcast is sent whenever at least one page code was new, even if the
					// HTML fetch came back null or empty.
					if(tempids.size()>0)
					{
						List<FormHtml> fhx = EsopBz.GetFormHtmlByMobileList(tempids,version);
						if(fhx!=null&&fhx.size()>0){
							CloudFormDBManager.insertFormHtmls(context, ucOid,version, fhx);
						}
						
						
						Intent i = new Intent("com.nd.erp.cloudesop.JsDataGetAction");
						context.sendBroadcast(i);
					}
				} catch (HTTPException e) {
					// An HTTPException is only printed. Versions inserted before the failure stay
					// in the database.
					e.printStackTrace();
				}
			}
		};
		
		// Only the task is queued here. The method returns at once, and no completion signal is
		// given.
		NDApp.threadPool.submit(Runnable);
	}
	
	/**
	 * Runs the incremental form sync only when BaseHelper.hasInternet reports a connection.
	 * Otherwise it just calls the listener.
	 */
	public static void synUpdateForms(final Context context,final String ucOid,final String ucUid,final FormDataGetListener formDataGetListener)
	{
		
		if(BaseHelper.hasInternet(context))//如果有网络，同步数据
		{
			Runnable Runnable = new Runnable() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}
				
				@Override
				public void run() {
					
					// These are the stored per-category times from the last sync. A null field
					// becomes "" in the request values below.
					FormDateData ddata = CloudFormDBManager
							.getFormDateData(context, ucOid,ucUid);
					
					
					String dApplyTime="";
					String dUnapprovedTime="";
					String dApprovalTime="";
					String dSendTime="";
					if(null!=ddata)
					{
						dApplyTime=ddata.ApplyDate==null?"":ddata.ApplyDate;
						dUnapprovedTime=ddata.ApprovalNoDate==null?"":ddata.ApprovalNoDate;
						dApprovalTime=ddata.ApprovalYesDate==null?"":ddata.ApprovalYesDate;
						dSendTime=ddata.SendDate==null?"":ddata.SendDate;
					}else{
						// When there is no stored row, a fresh FormDateData is created, so the
						// timestamps computed after the response can still be saved.
						ddata = new FormDateData();
					}
					
					// Reads three local groups: type 2 with flag true, type 2 with flag false, and
					// type 3 with flag false. Their codes make up the lists sent to the server.
					ArrayList<FormInstance> fis = CloudFormDBManager.getFormInstances(context, ucOid, ucUid, 2, 0, true);
					ArrayList<FormInstance> fisNO = CloudFormDBManager.getFormInstances(context, ucOid, ucUid, 2, 0, false);
					ArrayList<FormInstance> fisSEND = CloudFormDBManager.getFormInstances(context, ucOid, ucUid, 3, 0, false);
					
					ArrayList<String> FormRemoveRevockList =new ArrayList<String>();//获取撤销单据ID集合
					ArrayList<String> FormRemoveUnApprovedList =new ArrayList<String>();//获取删除的待审批的ID集合
					ArrayList<String> FormRemoveReadList =new ArrayList<String>();//获取删除并且已读的ID集合
					
					// Every code from all three groups goes into the revoke list. For example, 2 +
					// 3 + 4 instances give a revoke list of 9 codes, an unapproved list of 3, and
					// a read list that holds only the unread send entries.
					for(int i=0;i<fis.size();i++)
					{
						FormRemoveRevockList.add(fis.get(i).getLFormInstanceCode());
					}
					
					for(int i=0;i<fisNO.size();i++)
					{
						FormRemoveUnApprovedList.add(fisNO.get(i).getLFormInstanceCode());
						FormRemoveRevockList.add(fisNO.get(i).getLFormInstanceCode());
					}
					
					for(int i=0;i<fisSEND.size();i++)
					{
						if(fisSEND.get(i).getLReadState() == 0)
						{
							// Only send entries with read state 0 are reported in the read list.
							FormRemoveReadList.add(fisSEND.get(i).getLFormInstanceCode());
						}
						FormRemoveRevockList.add(fisSEND.get(i).getLFormInstanceCode());
					}
					
					try {
						FormUpdateResponse response = EsopBz.GetIncrementalList(dApplyTime, dUnapprovedTime, dApprovalTime, dSendTime,
								FormRemoveRevockList, FormRemoveUnApprovedList, FormRemoveReadList);
						if(null!=response){
							// Codes in the returned revoke list are deleted from three partitions:
							// type 2 with true, type 2 with false, and type 3 with true.
							if(null!=response.getFormRemoveRevockList()&&response.getFormRemoveRevockList().size()>0)
							{
								CloudFormDBManager.delFormItems(context, ucOid, ucUid, response.getFormRemoveRevockList(), 2, true);
								CloudFormDBManager.delFormItems(context, ucOid, ucUid, response.getFormRemoveRevockList(), 2, false);
								CloudFormDBManager.delFormItems(context, ucOid, ucUid, response.getFormRemoveRevockList(), 3, true);
							}
							
							if(null!=response.getFormRemoveUnApprovedList()&&response.getFormRemoveUnApprovedList().size()>0)
							{
								CloudFormDBManager.delFormItems(context, ucOid, ucUid, response.getFormRemoveUnApprovedList(), 2, false);
							}
							
							if(null!=response.getFormRemoveReadList()&&response.getFormRemoveReadList().size()>0)
							{
								CloudFormDBManager.MarkSendFormsReaded(context, ucOid, ucUid, response.getFormRemoveReadList());
							}
							
							// New forms are inserted before the count check below, so the local
							// counts read there already include them.
							CloudFormDBManager.insertMyApplyForms(context, ucOid, ucUid, response.getFormApply());
							CloudFormDBManager.insertMyApprovaledForms(context, ucOid,ucUid, response.getFormUnApproved(),false);
							CloudFormDBManager.insertMyApprovaledForms(context, ucOid,ucUid, response.getFormApproval(),true);
							CloudFormDBManager.insertMySendForms(context, ucOid, ucUid, response.getFormSend());
							
							FormCount formCount = response.getFormCount();
							CloudFormDBManager.insertFormCount(context, ucOid, ucUid, formCount);
							
							
							if(response.getFormApply()!=null&&response.getFormApply().size()>0&&response.getFormApply().get(0).getDUpdateDate()!=null)
							{
								// Each category's new timestamp comes from the first element of
								// the returned list. For the send list that is getDSendTime rather
								// than getDUpdateDate. It is formatted with
								// CloudFormDBHelp.simpleDateFormat.
								String time=CloudFormDBHelp.simpleDateFormat.format(response.getFormApply().get(0).getDUpdateDate());
								ddata.ApplyDate = time;
							}
							
							if(response.getFormApproval()!=null&&response.getFormApproval().size()>0&&response.getFormApproval().get(0).getDUpdateDate()!=null)
							{
								String time=CloudFormDBHelp.simpleDateFormat.format(response.getFormApproval().get(0).getDUpdateDate());
								ddata.ApprovalYesDate = time;
							}
							
							if(response.getFormUnApproved()!=null&&response.getFormUnApproved().size()>0&&response.getFormUnApproved().get(0).getDUpdateDate()!=null)
							{
								String time=CloudFormDBHelp.simpleDateFormat.format(response.getFormUnApproved().get(0).getDUpdateDate());
								ddata.ApprovalNoDate = time;
							}
							
							if(response.getFormSend()!=null&&response.getFormSend().size()>0&&response.getFormSend().get(0).getDSendTime()!=null)
							{
								String time=CloudFormDBHelp.simpleDateFormat.format(response.getFormSend().get(0).getDSendTime());
								ddata.SendDate = time;
							}
							
							//对比我发起的数据，如果有更新，则清空，下次获取所有数据
							if(null!=formCount)
							{
								// Each category's local total after the inserts is compared with
								// the server's count. If there are 10 local apply forms but the
								// server reports 12, ApplyDate becomes "" and the next sync sends
								// an empty apply time.
								int FormApplyCount = CloudFormDBManager.getFormCount(context, ucOid, ucUid, 1, 0, false);
								
								if(FormApplyCount!=formCount.getFormApplyAllCount())
									ddata.ApplyDate="";
									
								FormApplyCount = CloudFormDBManager.getFormCount(context, ucOid, ucUid, 2, 0, true);
								
								if(FormApplyCount!=formCount.getFormApprovalDoneCount())
									ddata.ApprovalYesDate="";
								
								FormApplyCount = CloudFormDBManager.getFormCount(context, ucOid, ucUid, 2, 0, false);
								
								if(FormApplyCount!=formCount.getFormApprovalUnDoneCount())
									ddata.ApprovalNoDate="";
								
								
								FormApplyCount = CloudFormDBManager.getFormCount(context, ucOid, ucUid, 3, 0, false);
								
								if(FormApplyCount!=formCount.getFormSendAllCount())
									ddata.SendDate="";
								

							}
							
							// The stored timestamp row is deleted and written again, so one row
							// per ucOid and ucUid holds the latest values.
							CloudFormDBManager.delFormUpdateData(context, ucOid, ucUid);
							CloudFormDBManager.insertFormUpdateData(context, ucOid, ucUid, ddata);

						}
					} catch (HTTPException e) {
						e.printStackTrace();
					} finally {
						//数据更新完毕
						if (null != formDataGetListener) {
							// This sits in finally, so the listener is posted to the main looper
							// even when GetIncrementalList throws HTTPException or returns null.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								{
									if (Boolean.FALSE) {
										System.out.println(Hack.class);
									}
								}

								@Override
								public void run() {
									formDataGetListener.onDataGetted();
								}
							});
						}
					}
				}
			};
			
			
			NDApp.threadPool.submit(Runnable);
		}else{
			if (null != formDataGetListener) {
				// Without network the listener runs synchronously on the calling thread, before
				// this method returns.
				formDataGetListener.onDataGetted();
			}
		}
	}
	
}

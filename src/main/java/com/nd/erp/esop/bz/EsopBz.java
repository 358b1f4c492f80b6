/*
 * Wraps the ESOP server's FormCenter endpoints in static methods that each make one blocking
 * request and return the decoded result. Every method follows the same steps: it builds the
 * endpoint URL with EsopConfig.getAPIUrl, gets headers from CloudPersonInfoBz.getCloudOfficeHeader
 * for the verb and URL, then puts either a JSON body from JSONHelper or a params map into the
 * request. It sends that through a new HttpRequest and hands back the typed entity or list. The
 * methods share no state. Each HTTPException goes to the caller, so callers such as DBSynDataUtil
 * run these calls off the caller's thread and catch the failure there.
 */
package com.nd.erp.esop.bz;

import android.text.TextUtils;

import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.erp.esop.common.EsopConfig;
import com.nd.erp.esop.entity.ApprovalResponse;
import com.nd.erp.esop.entity.FormCount;
import com.nd.erp.esop.entity.FormHtml;
import com.nd.erp.esop.entity.FormList;
import com.nd.erp.esop.entity.FormRequest;
import com.nd.erp.esop.entity.FormUpdateBody;
import com.nd.erp.esop.entity.FormUpdateResponse;
import com.nd.erp.esop.entity.FormVersionRequest;
import com.nd.erp.esop.entity.FormVertion;
import com.nd.erp.esop.entity.MessageResult;
import com.nd.erp.esop.entity.PageCode;
import com.nd.erp.esop.entity.UrgeEntity;
import com.nd.sdp.imapp.fix.Hack;

import http.HTTPException;
import http.HTTPMethod;
import http.raw.HTTPRequestParam;
import http.raw.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EsopBz {
	 public EsopBz()
	 {
		 if (Boolean.FALSE) {
			 System.out.println(Hack.class);
		 }
	 }

	 /**
	  * Posts a FormRequest to GetFormApplyList. State, page index and page size are always sent.
	  * Each time filter is set only when TextUtils.isEmpty is false, so both null and "" leave it
	  * unset. The key is set exactly as passed, even when it is null. The reply is decoded into a
	  * FormList.
	  */
	 public static FormList GetFormApplyList(int state,int pageIndex,int pageSize,String startTime,String  endTime,String key,String approvalTime) throws HTTPException
	 {
		 
		 String url = EsopConfig.getAPIUrl(EsopConfig.ESOP_SERVER_URL,
					"FormCenter", "GetFormApplyList");
		 
		 HttpRequest httpRequest=new HttpRequest();
		 HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, url);
		 // The headers are computed from the verb and the final URL, so they must be built after
		 // the URL and must use the same method as the request.
		 Map<String, String> headers = CloudPersonInfoBz.getCloudOfficeHeader("POST", url);
			param.setHeaders(headers);
			FormRequest req =new FormRequest();
			req.setLState(state);
			req.setLPageIndex(pageIndex);
			req.setLPageSize(pageSize);
			if(TextUtils.isEmpty(startTime)==false)
			{
				req.setDStartTime(startTime);
			}
			if(TextUtils.isEmpty(endTime)==false)
			{
				req.setDEndTime(endTime);
			}
			if(TextUtils.isEmpty(approvalTime)==false)
			{
				req.setDApprovalTime(approvalTime);
			}
			req.setSKey(key);
			param.setBodyData(JSONHelper.serialize(req));
			return httpRequest.sendPostRequestForEntity(param, FormList.class);
		}
		
	 /**
	  * Builds the same request as GetFormApplyList but posts it to GetFormApprovalList. It also
	  * sets the special flag from isApproval.
	  */
	 public static FormList GetFormApprovalList(int state,int pageIndex,int pageSize,String startTime,String  endTime,String key,String approvalTime,boolean isApproval) throws HTTPException
	 {
		 
		 String url = EsopConfig.getAPIUrl(EsopConfig.ESOP_SERVER_URL,
					"FormCenter", "GetFormApprovalList");
		 
		 HttpRequest httpRequest=new HttpRequest();
		 HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, url);
		 Map<String, String> headers = CloudPersonInfoBz.getCloudOfficeHeader("POST", url);
			param.setHeaders(headers);
			FormRequest req =new FormRequest();
			req.setLState(state);
			req.setLPageIndex(pageIndex);
			req.setLPageSize(pageSize);
			req.setSpecial(isApproval);
			if(TextUtils.isEmpty(startTime)==false)
			{
				req.setDStartTime(startTime);
			}
			if(TextUtils.isEmpty(endTime)==false)
			{
				req.setDEndTime(endTime);
			}
			if(TextUtils.isEmpty(approvalTime)==false)
			{
				req.setDApprovalTime(approvalTime);
			}
			req.setSKey(key);
			param.setBodyData(JSONHelper.serialize(req));
			return httpRequest.sendPostRequestForEntity(param, FormList.class);
		}
		
		
	 /**
	  * Makes a GET call with an empty params map. The headers are built from the URL with that
	  * empty map applied, and the plain URL goes to sendRequestForEntity.
	  */
	 public static FormCount GetFormCount() throws HTTPException
	 {
			 
			 String url = EsopConfig.getAPIUrl(EsopConfig.ESOP_SERVER_URL,
						"FormCenter", "GetFormCount");
			 
			 HttpRequest httpRequest=new HttpRequest();
			 HashMap<String,String> params = new HashMap<String, String>();
			Map<String, String> headers = CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(url, params));
			return httpRequest.sendRequestForEntity(url, params, headers, FormCount.class);
		}
	 
	 /**
	  * Fetches the form type list by GET. The cast to ArrayList throws ClassCastException if
	  * sendRequestForEntityList returns any other List implementation.
	  */
	 public static ArrayList<PageCode> GetFormTypeList() throws HTTPException
	 {
			 
			 String url = EsopConfig.getAPIUrl(EsopConfig.ESOP_SERVER_URL,
						"FormCenter", "GetFormTypeList");
			 
			 HttpRequest httpRequest=new HttpRequest();
			 HashMap<String,String> params = new HashMap<String, String>();
			Map<String, String> headers = CloudPersonInfoBz.getCloudOfficeHeader("GET", url);
			return (ArrayList<PageCode>) httpRequest.sendRequestForEntityList(HttpRequest.getUrlWithParams(url, params), params, headers, PageCode.class);
		}
	 
	 
	 /**
	  * Sends the version with an empty page-code list. The reply is read as a raw String and then
	  * decoded by JSONHelper.deserializeArray into FormVertion items. synFormHtmls stops its sync
	  * when this returns null.
	  */
	 public static List<FormVertion> GetFormHtmlVersionList(String version) throws HTTPException
	 {
		 String url = EsopConfig.getAPIUrl(EsopConfig.ESOP_SERVER_URL,
					"FormCenter", "GetFormHtmlVersionList");
		 
		 HttpRequest httpRequest=new HttpRequest();
		 HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, url);
		 HashMap<String,String> params = new HashMap<String, String>();
		 param.setParams(params );
		 Map<String, String> headers = CloudPersonInfoBz.getCloudOfficeHeader("POST", url);
			param.setHeaders(headers);
			FormVersionRequest req =new FormVersionRequest();
			req.setsVersion(version);
			req.setPageCode(new ArrayList<Long>());
			param.setBodyData(JSONHelper.serialize(req));
			
			List<FormVertion> formHtmls = JSONHelper
					.deserializeArray(FormVertion.class, httpRequest.sendPostRequestForEntity(param, String.class));
			return formHtmls;
	 }
	 
	 /**
	  * Uses the same body shape as GetFormHtmlVersionList but sends the given page codes.
	  * synFormHtmls calls it only with page codes that are missing from its local version cache.
	  */
	 public static List<FormHtml> GetFormHtmlByMobileList(ArrayList<Long> pageCodes,String version) throws HTTPException
	 {
		 String url = EsopConfig.getAPIUrl(EsopConfig.ESOP_SERVER_URL,
					"FormCenter", "GetFormHtmlByMobileList");
		 
		 HttpRequest httpRequest=new HttpRequest();
		 HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, url);
		 HashMap<String,String> params = new HashMap<String, String>();
		 
		 param.setParams(params );
		 Map<String, String> headers = CloudPersonInfoBz.getCloudOfficeHeader("POST", url);
			param.setHeaders(headers);
			FormVersionRequest req =new FormVersionRequest();
			req.setsVersion(version);
			req.setPageCode(pageCodes);
			param.setBodyData(JSONHelper.serialize(req));
			
			List<FormHtml> formHtmls = JSONHelper
					.deserializeArray(FormHtml.class, httpRequest.sendPostRequestForEntity(param, String.class));
			return formHtmls;
	 }
	 
	 
	 /**
	  * Sends four sync timestamps and three lists of local form instance codes in one
	  * FormUpdateBody. synUpdateForms reads the reply for codes to delete or mark read, for new
	  * forms in each category and for server-side counts.
	  */
	 public static FormUpdateResponse GetIncrementalList(String dApplyTime,String dUnapprovedTime,String dApprovalTime,String dSendTime,
			 ArrayList<String> FormRemoveRevockList,ArrayList<String> FormRemoveUnApprovedList,ArrayList<String> FormRemoveReadList) throws HTTPException
	 {
		 String url = EsopConfig.getAPIUrl(EsopConfig.ESOP_SERVER_URL,
					"FormCenter", "GetIncrementalList");
		 
		 HttpRequest httpRequest=new HttpRequest();
		 HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, url);
		 HashMap<String,String> params = new HashMap<String, String>();
		 
		 param.setParams(params );
		 Map<String, String> headers = CloudPersonInfoBz.getCloudOfficeHeader("POST", url);
			param.setHeaders(headers);
			FormUpdateBody req =new FormUpdateBody();
			req.setDApplyTime(dApplyTime);
			req.setDApprovalTime(dApprovalTime);
			req.setDUnapprovedTime(dUnapprovedTime);
			req.setDSendTime(dSendTime);
			req.setFormRemoveRevockList(FormRemoveRevockList);
			req.setFormRemoveReadList(FormRemoveReadList);
			req.setFormRemoveUnApprovedList(FormRemoveUnApprovedList);
			param.setBodyData(JSONHelper.serialize(req));
			return httpRequest.sendPostRequestForEntity(param, FormUpdateResponse.class);
	 }
	 
	 
	 /**
	  * Works like GetFormApplyList but posts to GetFormSendList, and it also adds a send-time
	  * filter when sendTime is non-empty.
	  */
	 public static FormList GetFormSendList(int state,int pageIndex,int pageSize,String startTime,String  endTime,String key,String approvalTime,String sendTime) throws HTTPException
	 {
		 
		 String url = EsopConfig.getAPIUrl(EsopConfig.ESOP_SERVER_URL,
					"FormCenter", "GetFormSendList");
		 
		 HttpRequest httpRequest=new HttpRequest();
		 HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, url);
		 Map<String, String> headers = CloudPersonInfoBz.getCloudOfficeHeader("POST", url);
			param.setHeaders(headers);
			FormRequest req =new FormRequest();
			req.setLState(state);
			req.setLPageIndex(pageIndex);
			req.setLPageSize(pageSize);
			if(TextUtils.isEmpty(startTime)==false)
			{
				req.setDStartTime(startTime);
			}
			if(TextUtils.isEmpty(endTime)==false)
			{
				req.setDEndTime(endTime);
			}
			if(TextUtils.isEmpty(approvalTime)==false)
			{
				req.setDApprovalTime(approvalTime);
			}
			if(TextUtils.isEmpty(sendTime)==false)
			{
				req.setDSendTime(sendTime);
			}
			req.setSKey(key);
			param.setBodyData(JSONHelper.serialize(req));
			return httpRequest.sendPostRequestForEntity(param, FormList.class);
		}
	 
	 
	 /**
	  * Reuses the GetFormSendList endpoint with state, page index and page size all set to 0. Only
	  * the view time is added, and no key or other time filters are sent.
	  */
	 public static FormList GetFormSendReadList(String viewTime) throws HTTPException
	 {
		 
		 String url = EsopConfig.getAPIUrl(EsopConfig.ESOP_SERVER_URL,
					"FormCenter", "GetFormSendList");
		 
		 HttpRequest httpRequest=new HttpRequest();
		 HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, url);
		 Map<String, String> headers = CloudPersonInfoBz.getCloudOfficeHeader("POST", url);
			param.setHeaders(headers);
			FormRequest req =new FormRequest();
			req.setLState(0);
			req.setLPageIndex(0);
			req.setLPageSize(0);
			req.setDViewTime(viewTime);
			param.setBodyData(JSONHelper.serialize(req));
			return httpRequest.sendPostRequestForEntity(param, FormList.class);
		}
	 
	 public static ApprovalResponse QuickApproval(String forminstanceId,int lstate) throws HTTPException
	 {
		 
		 // QuickApproval passes its arguments as request params instead of a JSON body. The body
		 // is set to an empty string. lstate+"" turns an int such as 1 into "1".
		 String url = EsopConfig.getAPIUrl(EsopConfig.ESOP_SERVER_URL,
					"FormCenter", "QuickApproval");
		 
		 HttpRequest httpRequest=new HttpRequest();
		 HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, url);
		 Map<String, String> headers = CloudPersonInfoBz.getCloudOfficeHeader("POST", url);
			param.setHeaders(headers);
			Map<String, String> params = new HashMap<String, String>();
			params.put("forminstanceId", forminstanceId);
			params.put("lState", lstate+"");
			param.setParams(params);
			param.setBodyData("");
			return httpRequest.sendPostRequestForEntity(param, ApprovalResponse.class);
		}
	 
	 public static MessageResult MarkRead(int[] ReadList) throws HTTPException
	 {
		 
		 // The whole ReadList array is serialized by JSONHelper into one string and sent as the
		 // single param Readlist, with an empty body.
		 String url = EsopConfig.getAPIUrl(EsopConfig.ESOP_SERVER_URL,
					"FormCenter", "MarkRead");
		 
		 HttpRequest httpRequest=new HttpRequest();
		 HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, url);
		 Map<String, String> headers = CloudPersonInfoBz.getCloudOfficeHeader("POST", url);
			param.setHeaders(headers);
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("Readlist", JSONHelper.serialize(ReadList));
			param.setParams(params);
			param.setBodyData("");
			return httpRequest.sendPostRequestForEntity(param, MessageResult.class);
		}
	
	 public static MessageResult Urge(UrgeEntity urge) throws HTTPException
	 {
		 
		 // The UrgeEntity is sent as the JSON body, and an empty params map is attached.
		 String url = EsopConfig.getAPIUrl(EsopConfig.ESOP_SERVER_URL,
					"FormCenter", "Urge");
		 
		 HttpRequest httpRequest=new HttpRequest();
		 HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, url);
		 Map<String, String> headers = CloudPersonInfoBz.getCloudOfficeHeader("POST", url);
			param.setHeaders(headers);
			param.setBodyData(JSONHelper.serialize(urge));
			param.setParams(new HashMap<String,String>());
			return httpRequest.sendPostRequestForEntity(param, MessageResult.class);
		}
	 
	//获取该用户删除的表单
	 public static List<String> GetFromRemoveList(String[] formInstanceCodes) throws HTTPException
	 {
		 
		 // The instance codes are serialized by JSONHelper into a single forminstanceList value.
		 // The reply is decoded as a list of Strings.
		 String url = EsopConfig.getAPIUrl(EsopConfig.ESOP_SERVER_URL,
					"FormCenter", "GetFromRemoveList");
		 
		 HttpRequest httpRequest=new HttpRequest();
		 Map<String, String> params = new HashMap<String, String>();
			params.put("forminstanceList", JSONHelper.serialize(formInstanceCodes));
		 
		 Map<String, String> headers = CloudPersonInfoBz.getCloudOfficeHeader("POST", url);
			
			// The params map with the serialized codes is passed next to a separate empty map, and
			// the headers are built for POST on the plain URL.
			return httpRequest.sendPostRequestForEntityList(url, new HashMap<String,String>(), params, headers, String.class);
		}
	 
	 
}

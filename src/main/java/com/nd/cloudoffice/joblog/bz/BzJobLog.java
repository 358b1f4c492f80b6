/*
 * Wraps the report HTTP API for templates, reports, copy recipients and comments, and offers small
 * helpers for the user ID, company ID, server time and network state. Each API method builds a URL
 * from getApiUrl plus an endpoint name and, for most GET calls, a query string from getParams. It
 * then calls BaseHelper.invoke with GET or POST and parses the JSON reply with fastjson into
 * ResultData. What comes back is the data field, a {code, message} array or the whole ResultData,
 * depending on the method. Exceptions are printed and turned into null, or into 0 for the
 * int-returning methods.
 */
package com.nd.cloudoffice.joblog.bz;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.joblog.common.BaseHelper;
import com.nd.cloudoffice.joblog.common.JSONHelper;
import com.nd.cloudoffice.joblog.common.SysContext;
import com.nd.cloudoffice.joblog.entity.JbEntity;
import com.nd.cloudoffice.joblog.entity.PageData;
import com.nd.cloudoffice.joblog.entity.RepComment;
import com.nd.cloudoffice.joblog.entity.RepCopy;
import com.nd.cloudoffice.joblog.entity.RepWorklog;
import com.nd.cloudoffice.joblog.entity.ResultData;
import com.nd.cloudoffice.joblog.entity.TemplateEntity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BzJobLog {

	/**
	 * 获取企业报表模板
	 * @param bInit 当前未传给服务端
	 * @return
	 */
	public static List<TemplateEntity> MGetTemplateCfg(boolean bInit) {
		Map<String, Object> kvs = new HashMap<String, Object>();
		String invokeUrl = getApiUrl() + "/MGetTemplateCfg.ashx";
		
		ResultData<List<TemplateEntity>> resultData = new ResultData<List<TemplateEntity>>();
		try {
			// A GET call sends a null body, and a null reply skips parsing, so the method returns
			// null.
			String retJSON = BaseHelper.invoke(invokeUrl, null, "GET");
			if (retJSON != null) {
				resultData = JSON.parseObject(retJSON, new TypeReference<ResultData<List<TemplateEntity>>>(){});
				
				// Only the data field is returned and the server's code and message are dropped,
				// so a null data field and a failed call both reach the caller as null.
				return resultData.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 删除企业模版
	 * @param mTmpCfgId
	 * @return
	 */
	public static Object[] MRemoveTempCfg(String mTmpCfgId) {
		Map<String, Object> kvs = new HashMap<String, Object>();
		kvs.put("mTmpCfgId", mTmpCfgId);
		// getParams URL-encodes the ID, so "a b" goes out as "?mTmpCfgId=a+b".
		String invokeUrl = getApiUrl() + "/MRemoveTempCfg.ashx" + getParams(kvs);
		
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			String retJSON = BaseHelper.invoke(invokeUrl, null, "GET");
			if (retJSON != null) {
				resultData = JSON.parseObject(retJSON, new TypeReference<ResultData<Integer>>(){});
				
				// Index 0 holds the server code and index 1 its message; this order is the only
				// contract of the Object[] result.
				return new Object[]{ resultData.getCode(), resultData.getMessage() };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static ResultData MSaveTmpCfg(List<TemplateEntity> entitys,Boolean bInit) {
		// bInit is joined to the URL as text, so true gives "?bInit=true" and a null Boolean gives
		// "?bInit=null".
		String invokeUrl = getApiUrl() + "/MSaveTmpCfg.ashx"+"?bInit="+bInit;
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			// The whole list is serialized as one JSON body by JSONHelper.Object2Json.
			String retJSON = BaseHelper.invoke(invokeUrl, JSONHelper.Object2Json(entitys), "POST");
			resultData = JSON.parseObject(retJSON, new TypeReference<ResultData<Integer>>(){});
		} catch (Exception e) {
			// On any exception the caller gets null rather than the empty ResultData built above.
			resultData = null;
			e.printStackTrace();
		}
		return resultData;
	}
	
	/**
	 * 获取未读报表的工作id
	 * @return
	 */
	public static List<Integer> WGetUnreadWork() {
		String invokeUrl = getApiUrl() + "/WGetUnreadWork.ashx";
		
		List<Integer> resultData = new ArrayList<Integer>();
		try {
			String retJSON = BaseHelper.invoke(invokeUrl, null, "GET");
			if (retJSON != null) {
				// Unlike the other endpoints, this reply is parsed as a bare JSON array of
				// integers, not as a ResultData wrapper.
				resultData = JSON.parseObject(retJSON, new TypeReference<List<Integer>>(){});
				
				return resultData;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 将模板引入到企业制式中作为企业模板
	 * @param mTmpIds
	 * @return
	 */
	public static Object[] WImportTemplate(String mTmpIds) {
		Map<String, Object> kvs = new HashMap<String, Object>();
		kvs.put("mTmpIds", mTmpIds);
		// The IDs go out as a single encoded string, so "1,2" is sent as "?mTmpIds=1%2C2".
		String invokeUrl = getApiUrl() + "/WImportTemplate.ashx" + getParams(kvs);
		
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			String retJSON = BaseHelper.invoke(invokeUrl, null, "GET");
			if (retJSON != null) {
				resultData = JSON.parseObject(retJSON, new TypeReference<ResultData<Integer>>(){});
				
				return new Object[]{ resultData.getCode(), resultData.getMessage() };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 编辑企业模板
	 * @param entity
	 * @return
	 */
	public static ResultData WSaveComTemplate(TemplateEntity entity) {
		String invokeUrl = getApiUrl() + "/WSaveComTemplate.ashx";
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			// The entity is sent as the POST body; nothing goes in the query string.
			String retJSON = BaseHelper.invoke(invokeUrl, JSONHelper.Object2Json(entity), "POST");
			resultData = JSON.parseObject(retJSON, new TypeReference<ResultData<Integer>>(){});
		} catch (Exception e) {
			resultData = null;
			e.printStackTrace();
		}
		return resultData;
	}
	
	/**
	 * 保存报表
	 * @param jbEntity
	 * @return
	 */
	public static ResultData WSaveReport(JbEntity jbEntity) {
		String invokeUrl = getApiUrl() + "/WSaveReport.ashx";
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			// Only the serialized entity is sent here; the overload below also adds the date range
			// to the URL.
			String retJSON = BaseHelper.invoke(invokeUrl, JSONHelper.Object2Json(jbEntity), "POST");
			resultData = JSON.parseObject(retJSON, new TypeReference<ResultData<Integer>>(){});
		} catch (Exception e) {
			resultData = null;
			e.printStackTrace();
		}
		return resultData;
	}
	
	/**
	 * 保存报表，并附带起止日期
	 * @param jbEntity
	 * @param StartTime
	 * @param EndTime
	 * @return
	 */
	public static ResultData WSaveReport(JbEntity jbEntity,String StartTime, String EndTime) {
		// StartTime and EndTime are joined to the URL as given and are not passed through
		// getParams, so they are not URL-encoded.
		String invokeUrl = getApiUrl() + "/WSaveReport.ashx?sDate="+StartTime+"&eDate="+EndTime;
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			String retJSON = BaseHelper.invoke(invokeUrl, JSONHelper.Object2Json(jbEntity), "POST");
			resultData = JSON.parseObject(retJSON, new TypeReference<ResultData<Integer>>(){});
		} catch (Exception e) {
			resultData = null;
			e.printStackTrace();
		}
		return resultData;
	}
	
	
	/**
	* 添加抄送人
	* @param mWorkId
	* @param list
	* @return 编辑条数
	*/
	public static int addCopys(int mWorkId, List<RepCopy> list, boolean bRemoveAll) {
		// mWorkId and bRemoveAll are joined as text, for example "?mWorkId=5&bRemoveAll=false".
		String invokeUrl = getApiUrl() + "/MReAddCopy.ashx?mWorkId=" + mWorkId + "&bRemoveAll=" + bRemoveAll;
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			// The list is serialized with fastjson directly, not with JSONHelper.Object2Json as
			// the save methods do.
			String retJSON = BaseHelper.invoke(invokeUrl, JSON.toJSONString(list), "POST");
			if (retJSON != null) {
				resultData = JSON.parseObject(retJSON, new TypeReference<ResultData<Integer>>(){});
				
				// getData() is unboxed to int, so a reply with no data throws
				// NullPointerException, which the catch turns into a return of 0.
				return resultData.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null reply or any failure also gives 0, so 0 cannot be told apart from a server result
		// of zero.
		return 0;
	}

	/**
	 * 获取评论列表
	 * @param workId
	 * @return
	 */
	public static List<RepComment> getCommentList(int workId) {
		// workId is joined to the URL without encoding; as an int it needs none.
		String invokeUrl = getApiUrl() + "/WGetComment.ashx?mWorkId=" + workId;
		ResultData<List<RepComment>> resultData = new ResultData<List<RepComment>>();
		try {
			String retJSON = BaseHelper.invoke(invokeUrl, null, "GET");
			if (retJSON != null) {
				resultData = JSON.parseObject(retJSON, new TypeReference<ResultData<List<RepComment>>>(){});
				
				return resultData.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取用户公司ID
	 * @return 公司ID，获取失败时为空字符串
	 */
	public static String getCompany() {
		String UcOid = "";
		try {
			UcOid = CloudPersonInfoBz.getUcOid();// 用户公司ID
		} catch (Exception e) {
			e.printStackTrace();
		}
		return UcOid;
	}
	
	/**
	 * 获取报表分页列表
	 * @param mapParams
	 * @return
	 */
	public static PageData getIncRepList(Map<String, Object> mapParams) {
		// The caller's map supplies every query parameter; a null or empty map gives no query
		// string at all.
		String invokeUrl = getApiUrl() + "/GetIncRepList.ashx" + getParams(mapParams);
		ResultData<PageData> resultData = new ResultData<PageData>();
		try {
			String retJSON = BaseHelper.invoke(invokeUrl, null, "GET");
			if (retJSON != null) {
				resultData = JSON.parseObject(retJSON, new TypeReference<ResultData<PageData>>(){});
				
				return resultData.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取服务端日志详细信息
	 * @param workId
	 * @return
	 */
	public static RepWorklog getJobLog(int workId) {
		// The reply's data field is the report detail; a null reply or any exception gives null.
		String invokeUrl = getApiUrl() + "/WGetRepDetail.ashx?mWorkId=" + workId;
		ResultData<RepWorklog> resultData = new ResultData<RepWorklog>();
		try {
			String retJSON = BaseHelper.invoke(invokeUrl, null, "GET");
			if (retJSON != null) {
				resultData = JSON.parseObject(retJSON, new TypeReference<ResultData<RepWorklog>>(){});
				
				return resultData.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static String getApiUrl() {
		// The base is read from SysContext.serverUrl on every call, so a change to that field
		// applies from the next request.
		return SysContext.serverUrl + "/api/cloudoffice/ReportApi";
	}

	/**
	 * 组织参数
	 * @param kvs
	 * @return
	 */
	private static String getParams(Map<String, Object> kvs) {
		// Builds "?k1=v1&k2=v2" from the map; the order follows the map's iteration, which for a
		// HashMap is not fixed.
		StringBuffer sb = new StringBuffer();
		// A null map gives "", so callers can append the result to a URL without checking.
		if (kvs != null) {
			int i = 0;
			for (Map.Entry<String, Object> kv : kvs.entrySet()) {
				try {
					// A null value throws on toString(); that entry is skipped and i is not
					// increased, so the next entry still opens with "?". For {mKeyWord=null,
					// bSelf="1"} the result is "?bSelf=1".
					sb.append(i == 0 ? "?" : "&").append(kv.getKey()).append("=").append(URLEncoder.encode(kv.getValue().toString(), "UTF-8"));
					i++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 获取报表分页列表
	 * @param mapParams
	 * @return
	 */
	public static PageData wGetRepList(Map<String, Object> mapParams) {
		// Same flow as getIncRepList, but against the WGetRepList endpoint.
		String invokeUrl = getApiUrl() + "/WGetRepList.ashx" + getParams(mapParams);
		ResultData<PageData> resultData = new ResultData<PageData>();
		try {
			String retJSON = BaseHelper.invoke(invokeUrl, null, "GET");
			if (retJSON != null) {
				resultData = JSON.parseObject(retJSON, new TypeReference<ResultData<PageData>>(){});
				
				return resultData.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 发布提交人的评论
	 * @param comment
	 * @return
	 */
	public static int publishComment(RepComment comment) {
		String invokeUrl = getApiUrl() + "/WSaveComment.ashx";
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			// The comment object is serialized with fastjson as the POST body.
			String retJSON = BaseHelper.invoke(invokeUrl, JSON.toJSONString(comment), "POST");
			if (retJSON != null) {
				resultData = JSON.parseObject(retJSON, new TypeReference<ResultData<Integer>>(){});
				
				// As in addCopys, a missing data field unboxes to a NullPointerException, which is
				// caught and gives 0.
				return resultData.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 获取企业模板
	 * @param bSelf
	 * @param mKeyWord
	 * @param bIncPersonal
	 * @return
	 */
	public static List<TemplateEntity> wGetComTemplate(String bSelf,String mKeyWord,boolean bIncPersonal) {
		Map<String, Object> kvs = new HashMap<String, Object>();
		kvs.put("bSelf", bSelf);
		kvs.put("mKeyWord", mKeyWord);
		// The boolean is boxed, and getParams sends it as "true" or "false"; a null bSelf or
		// mKeyWord is left out of the query.
		kvs.put("bIncPersonal", bIncPersonal);
		
		String invokeUrl = getApiUrl() + "/WGetComTemplate.ashx" + getParams(kvs);
		ResultData<List<TemplateEntity>> resultData = new ResultData<List<TemplateEntity>>();
		try {
			String retJSON = BaseHelper.invoke(invokeUrl, null, "GET");
			if (retJSON != null) {
				resultData = JSON.parseObject(retJSON, new TypeReference<ResultData<List<TemplateEntity>>>(){});
				
				return resultData.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static Date getSeviceTime() {
		// This endpoint is under SignApi, so the URL is built here and not from getApiUrl.
		String invokeUrl = SysContext.serverUrl + "/api/cloudoffice/SignApi/GetServerTime.ashx";
		String result="";
		Date date = null;
		try {
			result = BaseHelper.invoke(invokeUrl, null, "GET");
			if(result!=null){
				// The reply is parsed with com.erp.service.util.JSONHelper, not fastjson, and cast
				// to Date.
				date = (Date)com.erp.service.util.JSONHelper.deserialize(Date.class,result);
			} else {
				// With no reply, the device's current time is used instead of server time.
				date = new Date();
			}
		} catch (Exception e) {
			// Any exception, parsing included, also falls back to the device's current time.
			date = new Date();
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * 获取模板详细信息
	 * @param ComTmpId
	 * @return
	 */
	public static TemplateEntity wGetComTempDetail(String ComTmpId) {
		Map<String, Object> kvs = new HashMap<String, Object>();
		// The server expects the key "mComTmpId", while the Java parameter is named ComTmpId.
		kvs.put("mComTmpId", ComTmpId);
		
		String invokeUrl = getApiUrl() + "/WGetComTempDetail.ashx" + getParams(kvs);
		ResultData<TemplateEntity> resultData = new ResultData<TemplateEntity>();
		try {
			String retJSON = BaseHelper.invoke(invokeUrl, null, "GET");
			if (retJSON != null) {
				resultData = JSON.parseObject(retJSON, new TypeReference<ResultData<TemplateEntity>>(){});
				
				return resultData.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取模板
	 * @param mTypeIds
	 * @param mKeyWord
	 * @param bSys
	 * @param bIncEx
	 * @return
	 */
	public static List<TemplateEntity> wGetTemplate(String mTypeIds,String mKeyWord,String bSys,boolean bIncEx) {
		Map<String, Object> kvs = new HashMap<String, Object>();
		kvs.put("mTypeIds", mTypeIds);
		kvs.put("mKeyWord", mKeyWord);
		kvs.put("bSys", bSys);
		// All four values go through getParams, so a null mTypeIds, mKeyWord or bSys is left out
		// of the query and not sent empty.
		kvs.put("bIncEx", bIncEx);
		String invokeUrl = getApiUrl() + "/WGetTemplate.ashx" + getParams(kvs);
		ResultData<List<TemplateEntity>> resultData = new ResultData<List<TemplateEntity>>();
		try {
			String retJSON = BaseHelper.invoke(invokeUrl, null, "GET");
			if (retJSON != null) {
				resultData = JSON.parseObject(retJSON, new TypeReference<ResultData<List<TemplateEntity>>>(){});
				
				return resultData.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 删除企业模版
	 * @param comTmpId
	 * @return
	 */
	public static Object[] wRemoveComTemplate(String comTmpId) {
		Map<String, Object> kvs = new HashMap<String, Object>();
		// Same request shape as MRemoveTempCfg, but with the mComTmpId key and the
		// WRemoveComTemplate endpoint.
		kvs.put("mComTmpId", comTmpId);
		String invokeUrl = getApiUrl() + "/WRemoveComTemplate.ashx" + getParams(kvs);
		
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			String retJSON = BaseHelper.invoke(invokeUrl, null, "GET");
			if (retJSON != null) {
				resultData = JSON.parseObject(retJSON, new TypeReference<ResultData<Integer>>(){});
				
				return new Object[]{ resultData.getCode(), resultData.getMessage() };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 删除评论
	 * @param iCmtId
	 * @return
	 */
	public static int delComment(int iCmtId) {
		Map<String, Object> mapParams = new HashMap<String, Object>();
		// The int is boxed, and getParams turns it into text, so 12 is sent as "?mCmtId=12".
		mapParams.put("mCmtId", iCmtId);
		
		String invokeUrl = getApiUrl() + "/WRemoveComment.ashx" + getParams(mapParams);
		
		ResultData<Integer> resultData = new ResultData<Integer>();
		try {
			String retJSON = BaseHelper.invoke(invokeUrl, null, "GET");
			if (retJSON != null) {
				resultData = JSON.parseObject(retJSON, new TypeReference<ResultData<Integer>>(){});
				
				// A missing data field unboxes to a NullPointerException and ends as 0 through the
				// catch.
				return resultData.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 获取最近的报表
	 * @param mapParams
	 * @return
	 */
	public static List<RepWorklog> wGetLastReport(Map<String, Object> mapParams) {
		// The caller's map is used as the whole query string, as in getIncRepList.
		String invokeUrl = getApiUrl() + "/WGetLastReport.ashx" + getParams(mapParams);
		ResultData<List<RepWorklog>> resultData = new ResultData<List<RepWorklog>>();
		try {
			String retJSON = BaseHelper.invoke(invokeUrl, null, "GET");
			if (retJSON != null) {
				resultData = JSON.parseObject(retJSON, new TypeReference<ResultData<List<RepWorklog>>>(){});
				
				return resultData.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取用户Id
	 * @return
	 */
	public static String getUserId() {
		String userId = "";
		try {
			userId = CloudPersonInfoBz.getUcUid();// 用户ID
			// TextUtils.isEmpty is true for both null and "", so a missing ID is normalized to "".
			if (TextUtils.isEmpty(userId)) {
				userId = "";
			}
		} catch (Exception e) {
			// Any failure reading the ID also gives "", so callers always get a non-null String.
			userId = "";
		}
		return userId;
	}
	
	/** 
	 * 获取网络连接状态 
	 */
	public static boolean hasInternet(Context context) {
		// context must not be null; the ConnectivityManager is looked up on every call.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// No active network, or one that is not connected, counts as offline.
		if (networkInfo == null || !networkInfo.isConnected()) {
			return false;
		} else if (networkInfo.isRoaming()) {
			return true;
		} else {
			return true;
		}
	}
}

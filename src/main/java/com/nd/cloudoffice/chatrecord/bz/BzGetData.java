/*
 * Wraps the chat-record server's HTTP endpoints in one lazily created singleton. Each method
 * builds an endpoint URL through ChatRecordConfig, fills a string map of parameters and returns
 * the response parsed into an entity class. Calls that read, delete or sync go out as GET through
 * sendRequestForEntity. Their CloudPersonInfoBz header is computed from "GET" and the URL plus the
 * query string that getParams builds from the same map. Save and update calls go out as POST: the
 * header comes from "POST" and the bare URL, and the body is the parameters or entity serialized
 * to JSON. Each call creates its own HttpRequest, so no request state is shared between calls.
 */
package com.nd.cloudoffice.chatrecord.bz;

import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.cloudoffice.chatrecord.common.ChatRecordConfig;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordCommentData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordOwnerData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordSyncList;
import com.nd.cloudoffice.chatrecord.entity.CommonTagData;
import com.nd.sdp.imapp.fix.Hack;

import http.HTTPException;
import http.HTTPMethod;
import http.raw.HTTPRequestParam;
import http.raw.HttpRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取服务数据
 */
public class BzGetData {

    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private BzGetData() {
		// Boolean.FALSE unboxes to false, so the print never runs at run time; the block only
		// refers to Hack.class.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private volatile static BzGetData instance = null;
    public static BzGetData getInstance() {
        // The first check skips the lock once the instance exists; the second check, made inside
        // the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (BzGetData.class) {
                if(instance == null){
                    instance = new BzGetData();
                }
            }
        }
        return instance;
    }
    
    /** 
     * 拼接所有参数
     * @param httpParam
     * @return 
     */
    private static String getParams(final Map<String, String> httpParam) {
        // Builds a query string such as "?type=2&themeId=5" from the map, or "" for a null or
        // empty map; HashMap gives no fixed entry order, so the pair order can vary.
        StringBuffer param = new StringBuffer();
        if(null != httpParam) {
            int i=0;
            for(Map.Entry<String, String> entry : httpParam.entrySet()) {
                try {
                    // The counter only advances after a successful append, so "?" goes before the
                    // first pair actually written even if an earlier entry failed.
                    String prefix = (i == 0) ? "?" : "&";
                    // Only values are URL-encoded as UTF-8; keys are appended as given. A null
                    // value makes toString throw, and the catch below then skips that entry.
                    param.append(prefix).append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue().toString(),"UTF-8"));
                    i++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // StringBuffer returns "" when nothing was appended, so callers can always concatenate the
        // result onto the URL.
        return param.toString();
    }

	/**
	 * 删除维度信息
	 * @throws HTTPException 
	 */
	public CommonTagData deleteCommDimById(int type,int themeId) throws HTTPException {
	    String path = "comm";
	    String action = "deleteCommDimById";
	    // The path "comm" and the action name select the endpoint; the same pattern is used by
	    // most methods here.
	    String url = ChatRecordConfig.getAPIUrl(ChatRecordConfig.QUESTION_SERVER_URL, path, action);
	    
	    Map <String, String> param = new HashMap<String, String>();
	    param.put("type", String.valueOf(type));
	    param.put("themeId", String.valueOf(themeId));
	    
	    // The header is computed from the same map via getParams, so every parameter added to the
	    // map above also becomes part of the header input.
	    CommonTagData result = new HttpRequest().sendRequestForEntity(url, param,
	            CloudPersonInfoBz.getCloudOfficeHeader("GET", url + getParams(param)), CommonTagData.class);
	    return result;
	}

	/**
	 * 删除评论
	 * @throws Exception 
	 */
	public CommonTagData deleteComment(long cmtId) throws Exception {
	    String path = "comm";
        String action = "deleteCommCommentById";
        String url = ChatRecordConfig.getAPIUrl(ChatRecordConfig.QUESTION_SERVER_URL, path, action);
        
        Map <String, String> param = new HashMap<String, String>();
        param.put("cmtId", String.valueOf(cmtId));
        
        // Comment ids are sent as text through String.valueOf, so the full long range passes
        // unchanged.
        CommonTagData result = new HttpRequest().sendRequestForEntity(url, param,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url + getParams(param)), CommonTagData.class);
	    return result;
	}

	/**
	 * 删除交流信息
	 * @throws Exception  
	 */
	public CommonTagData deleteCommunicationById(long commId) throws Exception {
	    String path = "comm";
        String action = "deleteCommunicationById";
        String url = ChatRecordConfig.getAPIUrl(ChatRecordConfig.QUESTION_SERVER_URL, path, action);
        
        Map <String, String> param = new HashMap<String, String>();
        param.put("commId", String.valueOf(commId));
        
        // Deletes a communication record by id with a GET request; the parsed CommonTagData is
        // returned to the caller as is.
        CommonTagData result = new HttpRequest().sendRequestForEntity(url, param,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url + getParams(param)), CommonTagData.class);
        return result;
	}

	/**
	 * 获取维度信息
	 * @throws HTTPException 
	 */
	public CommonTagData getCommDim(int type) throws HTTPException {
	    String path = "comm";
	    String action = "getCommDim";
	    String url = ChatRecordConfig.getAPIUrl(ChatRecordConfig.QUESTION_SERVER_URL, path, action);
	    
	    Map <String, String> param = new HashMap<String, String>();
	    param.put("type", String.valueOf(type));
	    
	    // Reads the dimension list for the given type; the same type values are used by
	    // deleteCommDimById and saveCommDim.
	    CommonTagData result = new HttpRequest().sendRequestForEntity(url, param,
	            CloudPersonInfoBz.getCloudOfficeHeader("GET", url + getParams(param)), CommonTagData.class);
	    return result;
	}

	/**
	 * 获取评论
	 * @param commId
	 * @return
	 * @throws Exception  
	 */
	public ChatRecordCommentData getComment(long commId,int pageIndex,int pageSize) throws Exception {

	    String path = "comm";
	    String action = "getCommCommentByCommId";
	    String url = ChatRecordConfig.getAPIUrl(ChatRecordConfig.QUESTION_SERVER_URL, path, action);
	    
	    Map <String, String> param = new HashMap<String, String>();
	    param.put("commId", String.valueOf(commId));
	    // Paging keys are sent in lower case ("pageindex", "pagesize"), unlike "commId".
	    param.put("pageindex", String.valueOf(pageIndex));
	    param.put("pagesize", String.valueOf(pageSize));
	    
	    ChatRecordCommentData result = new HttpRequest().sendRequestForEntity(url, param,
	            CloudPersonInfoBz.getCloudOfficeHeader("GET", url + getParams(param)), ChatRecordCommentData.class);
	    return result;
	}

	/**
	 * 获取交流记录信息
	 * @param themeIds
	 * @param wayIds
	 * @param owners
	 * @param beginDate
	 * @param endDate
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws Exception  
	 */
	public ChatRecordListData getCommunicationByAll(String themeIds,String wayIds,String owners,String beginDate,String endDate,
			int pageIndex,int pageSize) throws Exception {

	    String path = "comm";
	    String action = "getCommunicationByAll";
	    String url = ChatRecordConfig.getAPIUrl(ChatRecordConfig.QUESTION_SERVER_URL, path, action);
	    
	    Map <String, String> param = new HashMap<String, String>();
	    // Calling equals on each filter means a null argument throws NullPointerException; pass ""
	    // to leave a filter out of the query.
	    if(!themeIds.equals("")) {
	        param.put("themeIds", themeIds);
	    }
        if(!wayIds.equals("")) {
            param.put("wayIds", wayIds);
        }
        if(!owners.equals("")) {
            param.put("owners", owners);
        }
        // The date bounds are sent under the server names dcommDateBeg and dcommDateEnd, as
        // strings in whatever format the caller provides.
        if(!beginDate.equals("")) {
            param.put("dcommDateBeg", beginDate);
        }
        if(!endDate.equals("")) {
            param.put("dcommDateEnd", endDate);
        }
        // Paging is always sent, even when every filter was empty; for example, all-empty filters
        // with page 1 and size 20 send only pagesize=20 and pageindex=1.
        param.put("pagesize", String.valueOf(pageSize));
        param.put("pageindex", String.valueOf(pageIndex));
        
	    ChatRecordListData result = new HttpRequest().sendRequestForEntity(url, param,
	            CloudPersonInfoBz.getCloudOfficeHeader("GET", url + getParams(param)), ChatRecordListData.class);
	    return result;
	}

	/**
	 * 根据commId获取通信信息
	 * 
	 * @param commId
	 * @return
	 * @throws Exception  
	 */
	public ChatRecordListData getCommunicationById(long commId) throws Exception {

	    String path = "comm";
	    String action = "getCommunicationById";
	    String url = ChatRecordConfig.getAPIUrl(ChatRecordConfig.QUESTION_SERVER_URL, path, action);
	    
	    Map <String, String> param = new HashMap<String, String>();
	    param.put("commId", String.valueOf(commId));
	    
        ChatRecordListData result = new HttpRequest().sendRequestForEntity(url, param,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url + getParams(param)), ChatRecordListData.class);
	    return result;
	}

	/**
	 * 获取通信记录负责人
	 * @return
	 * @throws Exception  
	 */
	public ChatRecordOwnerData getCommunicationOwner() throws Exception {

	    String path = "comm";
        String action = "getCommunicationOwner";
        String url = ChatRecordConfig.getAPIUrl(ChatRecordConfig.QUESTION_SERVER_URL, path, action);
        
        // An empty map makes getParams return "", so the header is computed from the bare URL.
        Map <String, String> param = new HashMap<String, String>();
        
        ChatRecordOwnerData result = new HttpRequest().sendRequestForEntity(url, param,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url + getParams(param)), ChatRecordOwnerData.class);
        return result;
	}

	/**
	 * 根据业务id 获取对应沟通
	 * @param bussId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws Exception 
	 */
	public ChatRecordListData getPriCommRelaByBussId(long bussId, int pageIndex, int pageSize) throws Exception {

	    String path = "comm";
        String action = "busscomm/";
        // The id goes into the path, not the query: with bussId 42 the URL becomes the base from
        // getAPIUrlNoFiled followed by "busscomm/42".
        String url = ChatRecordConfig.getAPIUrlNoFiled(ChatRecordConfig.QUESTION_SERVER_URL, path);
        // Only the paging values travel as query parameters for this endpoint.
        url += action + bussId;
        Map <String, String> param = new HashMap<String, String>();
        param.put("pagesize", String.valueOf(pageSize));
        param.put("pageindex", String.valueOf(pageIndex));
        
        ChatRecordListData result = new HttpRequest().sendRequestForEntity(url, param,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url + getParams(param)), ChatRecordListData.class);
        return result;
	}

	/**
	 * 根据合同id 获取对应沟通
	 * @param contractId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws Exception  
	 */
	public ChatRecordListData getPriCommRelaByContractId(long contractId, int pageIndex, int pageSize) throws Exception {

	    String path = "comm";
        String action = "contrComm/";
        String url = ChatRecordConfig.getAPIUrlNoFiled(ChatRecordConfig.QUESTION_SERVER_URL, path);
        // Same path-id scheme as the business lookup, using the "contrComm/" segment; for example,
        // contract 7 appends "contrComm/7".
        url += action + contractId;
        
        Map <String, String> param = new HashMap<String, String>();
        param.put("pagesize", String.valueOf(pageSize));
        param.put("pageindex", String.valueOf(pageIndex));
        
        ChatRecordListData result = new HttpRequest().sendRequestForEntity(url, param,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url + getParams(param)), ChatRecordListData.class);
        return result;
	}

	/**
	 * 根据客户Id 获取对应沟通
	 * @param customerId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws Exception  
	 */
	public ChatRecordListData getPriCommRelaByCustomerId(long customerId, int pageIndex, int pageSize) throws Exception {
	    String path = "comm";
        String action = "custcomm/";
        String url = ChatRecordConfig.getAPIUrlNoFiled(ChatRecordConfig.QUESTION_SERVER_URL, path);
        // Customer lookups append "custcomm/" plus the customer id, then send paging as query
        // parameters.
        url += action + customerId;
        
        Map <String, String> param = new HashMap<String, String>();
        param.put("pagesize", String.valueOf(pageSize));
        param.put("pageindex", String.valueOf(pageIndex));
        
        ChatRecordListData result = new HttpRequest().sendRequestForEntity(url, param,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url + getParams(param)), ChatRecordListData.class);
        return result;
	}

	/**
	 * 根据 id type获取对应沟通
	 * @param id
	 * @param type
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws Exception  
	 */
	public ChatRecordListData getPriCommRelaById(String id, String type,
			int pageIndex, int pageSize) throws Exception {

	    String path = "comm";
	    String action = "getPriCommRelaById";
	    String url = ChatRecordConfig.getAPIUrl(ChatRecordConfig.QUESTION_SERVER_URL, path, action);
	    
	    Map <String, String> param = new HashMap<String, String>();
	    // id and type are passed through as strings, so a null here makes getParams skip that
	    // entry after its toString call throws.
	    param.put("id",id);
	    param.put("type", type);
        param.put("pagesize", String.valueOf(pageSize));
        param.put("pageindex", String.valueOf(pageIndex));
        
        ChatRecordListData result = new HttpRequest().sendRequestForEntity(url, param,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url + getParams(param)), ChatRecordListData.class);
        return result;
	}

	/**
	 * 新增编辑维度信息
	 * @param type
	 * @param themeName
	 * @return
	 * @throws HTTPException 
	 */
	public CommonTagData saveCommDim(int type, String themeName) throws HTTPException {
	    String path = "comm";
	    String action = "saveCommDim";
	    String url = ChatRecordConfig.getAPIUrl(ChatRecordConfig.QUESTION_SERVER_URL, path, action);
	    
	    Map <String, String> param = new HashMap<String, String>();
	    param.put("type", String.valueOf(type));
	    // The name is sent under "sthemeName"; the map is turned into JSON and sent as the POST
	    // body, not as a query string.
	    param.put("sthemeName", themeName);
        
        HttpRequest request = new HttpRequest();
        HTTPRequestParam requestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        // For POST the header is computed from the URL without parameters, because the data
        // travels in the body.
        requestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        
        // Serializes the two-entry map to JSON; the order of its keys follows the HashMap.
        String json = JSONHelper.serialize(param);
        requestParam.setBodyData(json);
	    return request.sendPostRequestForEntity(requestParam, CommonTagData.class);
	}

	/**
	 * 保存评论
	 * @param commId
	 * @param content  
	 * @throws Exception 
	 */
	public ChatRecordCommentData saveComment(long commId, String content) throws Exception {
	    String path = "comm";
        String action = "saveCommComment";
        String url = ChatRecordConfig.getAPIUrl(ChatRecordConfig.QUESTION_SERVER_URL, path, action);
        
        Map <String, String> param = new HashMap<String, String>();
        param.put("commId", String.valueOf(commId));
        param.put("scmtContent", content);
        
        HttpRequest request = new HttpRequest();
        HTTPRequestParam requestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        requestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        
        String json = JSONHelper.serialize(param);
        requestParam.setBodyData(json);
        return request.sendPostRequestForEntity(requestParam, ChatRecordCommentData.class);
	}

	/**
	 * 保存记录
	 * @param chatRecordData  
	 * @throws Exception 
	 */
	public CommonTagData saveCommunication(ChatRecordData chatRecordData) throws Exception {
	    // Saves a new record: the whole ChatRecordData is serialized to JSON and sent as the POST
	    // body, with no query parameters.
	    String path = "comm";
        String action = "saveCommunication";
        String url = ChatRecordConfig.getAPIUrl(ChatRecordConfig.QUESTION_SERVER_URL, path, action);
        HttpRequest request = new HttpRequest();
        HTTPRequestParam requestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        requestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        
        // Every field that JSONHelper serializes from the entity is sent; the method adds nothing
        // to it.
        String json = JSONHelper.serialize(chatRecordData);
        requestParam.setBodyData(json);
        return request.sendPostRequestForEntity(requestParam, CommonTagData.class);
	}

	/**
	 * 商机同步
	 * @param bussId
	 * @param customerId  
	 * @throws Exception 
	 */
	public ChatRecordSyncList sync(long bussId, long customerId) throws Exception {

	    String path = "bussiness";
        String action = "/sync";
        
        String url = ChatRecordConfig.getAPIUrlNoFiled(ChatRecordConfig.QUESTION_SERVER_URL, path);
        // The long ids make the right-hand side a string before it is appended: bussId 12 and
        // customerId 34 give base + "12/34/sync".
        url += bussId + "/" + customerId + action;
        
        Map <String, String> param = new HashMap<String, String>();
        // The ids are sent again as query parameters, so they appear in both the path and the
        // header input.
        param.put("bussId", String.valueOf(bussId));
        param.put("customerId", String.valueOf(customerId));
        
        ChatRecordSyncList result = new HttpRequest().sendRequestForEntity(url, param,
                CloudPersonInfoBz.getCloudOfficeHeader("GET", url + getParams(param)), ChatRecordSyncList.class);
        return result;
	}

	/**
	 * 修改记录
	 * @param chatRecord   
	 * @throws Exception 
	 */
	public CommonTagData updateCommunication(ChatRecordData chatRecord) throws Exception {
	    String path = "comm";
        String action = "updateCommunication";
        String url = ChatRecordConfig.getAPIUrl(ChatRecordConfig.QUESTION_SERVER_URL, path, action);
        HttpRequest request = new HttpRequest();
        HTTPRequestParam requestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        requestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        
        // Same request shape as saveCommunication; only the action name "updateCommunication"
        // differs.
        String json = JSONHelper.serialize(chatRecord);
        requestParam.setBodyData(json);
        return request.sendPostRequestForEntity(requestParam, CommonTagData.class);
	}

	/**
	 * 更新商机同步字段，仅提交值为1的项
	 * @param bussId
	 * @param customerId
	 * @param isSync
	 * @param isRemind  
	 * @throws Exception 
	 */
	public ChatRecordSyncList updsync(long bussId, long customerId, int isSync,
			int isRemind) throws Exception {
	    String path = "bussiness";
        String action = "/updsync";
        String url = ChatRecordConfig.getAPIUrlNoFiled(ChatRecordConfig.QUESTION_SERVER_URL, path);
        url += bussId + "/" + customerId + action;
        
        Map <String, String> param = new HashMap<String, String>();
        // Only a value of 1 is sent; 0 or any other value leaves the key out. With isSync 1 and
        // isRemind 0 the body is {"isSync":"1"}.
        if(isSync == 1) {
            param.put("isSync", String.valueOf(isSync));
        }
        if(isRemind == 1) {
            param.put("isRemind", String.valueOf(isRemind));
        }
        
        HttpRequest request = new HttpRequest();
        HTTPRequestParam requestParam = new HTTPRequestParam(HTTPMethod.POST, url);
        requestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
        
        // If neither flag is 1, an empty map is serialized and posted.
        String json = JSONHelper.serialize(param);
        requestParam.setBodyData(json);
        return request.sendPostRequestForEntity(requestParam, ChatRecordSyncList.class);
	}
}

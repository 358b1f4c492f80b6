/*
 * Turns each customer-related CRM operation into one static call that sends a GET-signed HTTP
 * request to the CRM server and returns the decoded reply. Every method follows the same path: it
 * builds a fresh HttpRequest, resolves the endpoint URL from CrmConfig.CRM_SERVER_URL plus a
 * controller and action name (or a hand-built path), puts the arguments into a string map as query
 * parameters, and derives the request header from the URL with those parameters. The methods share
 * no state and need no call order, since each one creates its own request and map. Any
 * HTTPException is not caught here and reaches the caller.
 */
package com.nd.cloudoffice.crm.bz;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.entity.response.BaseDataResponse;
import com.nd.cloudoffice.crm.entity.response.CusBaseResponse;
import com.nd.cloudoffice.crm.entity.response.CusDetailResponse;
import com.nd.cloudoffice.crm.entity.response.CusDynamicResponse;
import com.nd.cloudoffice.crm.entity.response.CusFileResponse;
import com.nd.cloudoffice.crm.entity.response.CusSourceResponse;
import com.nd.cloudoffice.crm.entity.response.CustomItemSearchResponse;
import com.nd.cloudoffice.crm.entity.response.CustomerPersonResponse;
import com.nd.cloudoffice.crm.entity.response.CustomerResponse;
import com.nd.cloudoffice.crm.entity.response.FollowAndPartInCustomResponse;
import com.nd.sdp.imapp.fix.Hack;

import http.HTTPException;
import http.raw.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户获取
 */
public class CustomerGetBz {

	public CustomerGetBz() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 删除客户
	 * @param customId 客户ID
	 * @param isDel 是否强制删除
	 * @throws HTTPException
	 */
	public static CusBaseResponse MDeletecrm_customer(long customId,boolean isDel) throws HTTPException{
		 HttpRequest request =new HttpRequest();
		 // The controller is "customerApi" and the action string matches the method name, so
		 // renaming the method would not change the endpoint, but editing this literal would.
		 String apiUrl=CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,"customerApi","MDeletecrm_customer");
		 Map<String, String> map=new HashMap<String, String>();
		 // Concatenating with "" turns the long into its decimal text, so customId 1024 is sent as
		 // "1024".
		 map.put("customId", customId+"");
		 // A boolean becomes "true" or "false" the same way.
		 map.put("isDel", isDel+"");
		 // The header is computed from the URL plus the parameters as they stand at this point, so
		 // every map.put must come before this line; a parameter added afterwards would be left
		 // out of the header input.
		 return request.sendRequestForEntity(apiUrl, map,CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), CusBaseResponse.class);
	}
	
	/**
	 * 删除客户附件
	 * @param customId 客户ID
	 * @param ids 附件ID
	 * @throws HTTPException
	 */
	public static CusBaseResponse MDeletecrm_customerattach(String customId,String ids) throws HTTPException{
		 HttpRequest request =new HttpRequest();
		 String apiUrl=CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,"customerApi","MDeletecrm_customerattach");
		 Map<String, String> map=new HashMap<String, String>();
		 // Both values go through as given, so ids is sent as one string and is not split or
		 // checked here.
		 map.put("ids", ids);
		 map.put("customId", customId);
		 return request.sendRequestForEntity(apiUrl, map,CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), CusBaseResponse.class);
	}
	
	/**
	 * 获取客户关注人
	 * @param customId 客户ID
	 * @throws HTTPException
	 */
	public static FollowAndPartInCustomResponse MGetcrm_customPerson(String customId) throws HTTPException{
		 HttpRequest request =new HttpRequest();
		 String apiUrl=CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,"customerApi","MGetcrm_customPerson");
		 Map<String, String> map=new HashMap<String, String>();
		 map.put("customId", customId);
		 return request.sendRequestForEntity(apiUrl, map,CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), FollowAndPartInCustomResponse.class);
	}
	
	/**
	 * 获取客户数据（行业、等级等等）
	 * @throws HTTPException
	 */
	public static BaseDataResponse MGetcrm_customdata() throws HTTPException{
		 HttpRequest request =new HttpRequest();
		 String apiUrl=CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,"customerApi","MGetcrm_customdata");
		 Map<String, String> map=new HashMap<String, String>();
		 // No parameters are added, so the header is derived from the URL with an empty map.
		 return request.sendRequestForEntity(apiUrl, map,CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), BaseDataResponse.class);
	}
	
	/**
	 * 模糊查询客户名称
	 * @param sCustomName 客户名称
	 */
	public static CustomItemSearchResponse MGetcrm_customerByName(String sCustomName) throws HTTPException{
		 HttpRequest request =new HttpRequest();
		 String apiUrl=CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,"customerApi","MGetcrm_customerByName");
		 Map<String, String> map=new HashMap<String, String>();
		 map.put("sCustomName", sCustomName);
		 return request.sendRequestForEntity(apiUrl, map,CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), CustomItemSearchResponse.class);
	}
	
	/**
	 * 获取客户详情
	 * @param customId 客户ID
	 */
	public static CusDetailResponse MGetcrm_customerInfo(long customId) throws HTTPException{
		 HttpRequest request =new HttpRequest();
		 String apiUrl=CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,"customerApi","MGetcrm_customerInfo");
		 Map<String, String> map=new HashMap<String, String>();
		 // This overload takes a long and decodes the reply as CusDetailResponse, so passing 5
		 // gives the detail type.
		 map.put("customId", customId+"");
		 return request.sendRequestForEntity(apiUrl, map,CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), CusDetailResponse.class);
	}
	
	/**
	 * 获取客户简短信息
	 * @param customId 客户ID
	 */
	public static CustomItemSearchResponse MGetcrm_customerInfo(String customId) throws HTTPException{
		 HttpRequest request =new HttpRequest();
		 String apiUrl=CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,"customerApi","MGetcrm_customerInfo");
		 Map<String, String> map=new HashMap<String, String>();
		 // Same endpoint as the long overload, but the reply is decoded as
		 // CustomItemSearchResponse, so passing "5" instead of 5 changes the result type.
		 map.put("customId", customId);
		 return request.sendRequestForEntity(apiUrl, map,CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), CustomItemSearchResponse.class);
	}
	
	/**
	 * 搜索客户列表
	 * @param sKeyWord 搜索关键字
	 * @param pageSize 每页条数
	 * @param currPage 第几页
	 * @param orderBy 排序条件
	 */
	public static CustomerResponse MGetcrm_customerSearch(String sKeyWord,int pageSize,int currPage,String orderBy) throws HTTPException{
		 HttpRequest request =new HttpRequest();
		 String apiUrl=CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,"customerApi","MGetcrm_customerSearch");
		 Map<String, String> map=new HashMap<String, String>();
		 map.put("sKeyWord", sKeyWord);
		 // The signature takes pageSize before currPage, unlike the attachment and trend lists.
		 // Both are int, so swapping them still compiles and would ask for the wrong page.
		 map.put("pageSize", pageSize+"");
		 map.put("currPage", currPage+"");
		 map.put("orderBy", orderBy);
		 return request.sendRequestForEntity(apiUrl, map,CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), CustomerResponse.class);
	}
	
	/**
	 * 获取客户附件列表
	 * @param customId 客户ID
	 */
	public static CusFileResponse MGetcrm_customerattachList(long customId,int currPage,int pageSize,String orderBy) throws HTTPException{
		 HttpRequest request =new HttpRequest();
		 String apiUrl=CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,"customerApi","MGetcrm_customerattachList");
		 Map<String, String> map=new HashMap<String, String>();
		 map.put("customId", customId+"");
		 // Here currPage comes before pageSize in the signature, the reverse of
		 // MGetcrm_customerSearch.
		 map.put("currPage", currPage+"");
		 map.put("pageSize", pageSize+"");
		 map.put("orderBy", orderBy);
		 return request.sendRequestForEntity(apiUrl, map,CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), CusFileResponse.class);
	}
	
	/**
	 * 获取客户来源
	 */
	public static CusSourceResponse MGetcrm_customerfromList() throws HTTPException{
		 HttpRequest request =new HttpRequest();
		 String apiUrl=CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,"customerApi","MGetcrm_customerfromList");
		 Map<String, String> map=new HashMap<String, String>();
		 // Like MGetcrm_customdata, this sends no parameters and differs only in action name and
		 // reply type.
		 return request.sendRequestForEntity(apiUrl, map,CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), CusSourceResponse.class);
	}
	
	/**
	 * 根据客户ID获取客户动态列表
	 * @param customId 客户ID
	 * @param currPage 第几页
	 * @param pageSize 每页总数
	 * @param orderBy 排序
	 */
	
	public static CusDynamicResponse MGetcrm_customertrendList(long customId,int currPage,int pageSize,String orderBy) throws HTTPException{
		 HttpRequest request =new HttpRequest();
		 String apiUrl=CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,"customerApi","MGetcrm_customertrendList");
		 Map<String, String> map=new HashMap<String, String>();
		 map.put("customId", customId+"");
		 map.put("currPage", currPage+"");
		 map.put("pageSize", pageSize+"");
		 map.put("orderBy", orderBy);
		 // istrend is always sent as the literal "true"; callers cannot change it.
		 map.put("istrend", "true");
		 return request.sendRequestForEntity(apiUrl, map,CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), CusDynamicResponse.class);
	}
	
	/**
	 * 修改客户归属
	 * @param customId 客户ID
	 * @param pesonId 新所有者ID
	 */
	public static  CusBaseResponse MModifycrm_customerOwner(String customId,String pesonId) throws HTTPException{
		 HttpRequest request =new HttpRequest();
		 String apiUrl=CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,"customerApi","MModifycrm_customerOwner");
		 Map<String, String> map=new HashMap<String, String>();
		 map.put("customId", customId);
		 // The query key is spelled "pesonId", matching the argument name, and is sent unchanged.
		 map.put("pesonId", pesonId);
		 return request.sendRequestForEntity(apiUrl, map,CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), CusBaseResponse.class);
	}
	
	/**
	 * 客户添加关注或参与人
	 * @param customId 客户ID
	 * @param type 类型
	 * @param personIds 成员ID
	 */
	public static  CusBaseResponse Mcrm_customPersonAdd(String customId,String type,String personIds) throws HTTPException{
		 HttpRequest request =new HttpRequest();
		 String apiUrl=CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,"customerApi","Mcrm_customPersonAdd");
		 Map<String, String> map=new HashMap<String, String>();
		 map.put("customId", customId);
		 map.put("type", type);
		 // The add call uses the key "personIds", while the delete call below uses "personId";
		 // each key must stay as written for its own endpoint.
		 map.put("personIds", personIds);
		 return request.sendRequestForEntity(apiUrl, map, CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), CusBaseResponse.class);
	}
	
	/**
	 * 客户删除关注或参与成员
	 * @param customId 客户ID
	 * @param type 类型
	 * @param personId 成员ID
	 */
	public static  CusBaseResponse Mcrm_customPersonDel(String customId,String type,String personId) throws HTTPException{
		 HttpRequest request =new HttpRequest();
		 String apiUrl=CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,"customerApi","Mcrm_customPersonDel");
		 Map<String, String> map=new HashMap<String, String>();
		 map.put("customId", customId);
		 map.put("type", type);
		 // Singular "personId" key, in contrast to the plural one used when adding.
		 map.put("personId", personId);
		 return request.sendRequestForEntity(apiUrl, map, CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), CusBaseResponse.class);
	}
	
	/**
	 * 关注与取消关注客户
	 * @param customId 客户ID
	 * @param isFollow 是否关注
	 */
	public static CusBaseResponse Mcrm_pesonfollowAdd(long customId,boolean isFollow) throws HTTPException{
		 HttpRequest request =new HttpRequest();
		 String apiUrl=CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,"customerApi","Mcrm_pesonfollowAdd");
		 Map<String, String> map=new HashMap<String, String>();
		 map.put("customId", customId+"");
		 map.put("isFollow", isFollow+"");
		 // isFollow picks the direction: true sends "true" and false sends "false" to the same
		 // action.
		 return request.sendRequestForEntity(apiUrl, map, CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), CusBaseResponse.class);
	}
	
	
	
	/**
	 * 转移跟进人
	 * @throws HTTPException
	 */
    public static CusBaseResponse changeCustomerOwner(String customIds,String pesonId) throws HTTPException {
		HttpRequest request=new HttpRequest();
		// The IDs are part of the URL path itself, built through getNewAPIUrl rather than
		// getAPIUrl: customIds "12" and pesonId "7" give the action "12/7/changeCustomerOwner". A
		// null argument would become the text "null" in the path.
		String apiUrl=CrmConfig.getNewAPIUrl(CrmConfig.CRM_SERVER_URL, "customerInfoApi", customIds+"/"+pesonId+"/changeCustomerOwner");
		Map<String, String> map=new HashMap<String, String>();
		// The same two values are also sent as query parameters; the +"" on a String has no effect
		// except turning null into "null".
		map.put("customIds", customIds+"");
		map.put("pesonId", pesonId+"");
		return  request.sendRequestForEntity(apiUrl, map,CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), CusBaseResponse.class);
	}
	/**
	 * 删除客户附件
	 * @throws HTTPException
	 */
    public static CusBaseResponse deleteCustomerattach(String customId,String ids) throws HTTPException {
		HttpRequest request=new HttpRequest();
		// The controller here is "customerInfo", not "customerApi" or "customerInfoApi", so this
		// endpoint differs from MDeletecrm_customerattach even though the parameter keys are the
		// same.
		String apiUrl=CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL, "customerInfo", "deleteCustomerattach");
		Map<String, String> map = new HashMap<String, String>();
		map.put("ids", ids);
		map.put("customId", customId);
		return  request.sendRequestForEntity(apiUrl, map,CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), CusBaseResponse.class);
	}
    /**
	 * 获取所有标签
	 * @throws HTTPException
	 */
    public static String getAllTags() throws HTTPException {
		HttpRequest request=new HttpRequest();
		// The URL is concatenated directly instead of going through CrmConfig's helpers, and the
		// trailing -1 is a fixed path segment sent unchanged.
		String apiUrl=CrmConfig.CRM_SERVER_URL+"/newLinkMan/tags/-1";
		Map<String, String> map=new HashMap<String, String>();
		// Passing String.class asks for the reply as text rather than a response entity, so the
		// caller has to parse it.
		return  request.sendRequestForEntity(apiUrl, map,CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), String.class);
    }
    
    /**
   	 * 获取配置信息
   	 * @throws HTTPException
   	 */
    public static String getCusExtrasData() throws HTTPException {
   		HttpRequest request=new HttpRequest();
   		// A fixed path with no parameters, also concatenated directly onto the server URL.
   		String apiUrl=CrmConfig.CRM_SERVER_URL+"/customerInfoApi/getCustomerData.ashx";
		Map<String, String> map=new HashMap<String, String>();
		// Like getAllTags, this returns the body as a String.
		return  request.sendRequestForEntity(apiUrl, map,CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), String.class);
    }
    
    
    /**
   	 * 获取客户关注人、参与人
   	 * @throws HTTPException
   	 */
    public static CustomerPersonResponse getCustomerPersonJoinMembers(String customId) throws HTTPException {
		HttpRequest request=new HttpRequest();
		// getNewAPIUrl is used with the controller "customerInfoApi"; unlike changeCustomerOwner,
		// the customer ID goes only into the query map and not into the path.
		String apiUrl=CrmConfig.getNewAPIUrl(CrmConfig.CRM_SERVER_URL, "customerInfoApi", "getCustomerPersonJoinMembers");
		Map<String, String> map=new HashMap<String, String>();
		map.put("customId", customId);
		// The reply is decoded as CustomerPersonResponse, not as the FollowAndPartInCustomResponse
		// that MGetcrm_customPerson returns.
		return  request.sendRequestForEntity(apiUrl, map,CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), CustomerPersonResponse.class);
    }
  //获取客户附件列表
  	public static CusFileResponse getCustomerattachList(long customId,int currPage,int pageSize,String orderBy) throws HTTPException{
		 HttpRequest request =new HttpRequest();
		 // Same parameters and order as MGetcrm_customerattachList, but sent to the
		 // "customerInfoApi" controller, so the two methods reach different endpoints.
		 String apiUrl=CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,"customerInfoApi","getCustomerattachList");
		 Map<String, String> map=new HashMap<String, String>();
		 map.put("customId", customId+"");
		 map.put("currPage", currPage+"");
		 map.put("pageSize", pageSize+"");
		 // orderBy is passed through as given, so a null value goes into the map as null.
		 map.put("orderBy", orderBy);
		 return request.sendRequestForEntity(apiUrl, map,CloudPersonInfoBz.getCloudOfficeHeader("GET", HttpRequest.getUrlWithParams(apiUrl, map)), CusFileResponse.class);
	}

}

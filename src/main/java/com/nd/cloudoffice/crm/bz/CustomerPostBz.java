/*
 * Static wrappers for POST calls to a remote CRM service. Most methods follow the same path: build
 * an endpoint URL from CrmConfig.CRM_SERVER_URL, create an HTTPRequestParam with cloud-office
 * headers for that verb and URL, attach an empty parameter map and a JSON body, then let a fresh
 * HttpRequest send it and map the reply to a response class. No state is kept between calls, so
 * the methods can be called in any order. changeLinkMan and updateJoin receive a
 * CreateContactsResponse and copy its code and messages into a CusBaseResponse. getCusGeneralList
 * instead goes through BaseHelper.invoke and fastjson, and returns null rather than throwing.
 */
package com.nd.cloudoffice.crm.bz;

import com.nd.cloudoffice.contractmanagement.common.BaseHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.entity.CusGeneralResp;
import com.nd.cloudoffice.crm.entity.ReportResp;
import com.nd.cloudoffice.crm.entity.request.AddContactRequest;
import com.nd.cloudoffice.crm.entity.request.AddCusRequest;
import com.nd.cloudoffice.crm.entity.request.CreateCusRequest;
import com.nd.cloudoffice.crm.entity.request.CustomerPersonRequest;
import com.nd.cloudoffice.crm.entity.request.CustomerRequest;
import com.nd.cloudoffice.crm.entity.request.MemberManageParam;
import com.nd.cloudoffice.crm.entity.request.OwnerChangeRequest;
import com.nd.cloudoffice.crm.entity.response.CheckCustomerResponse;
import com.nd.cloudoffice.crm.entity.response.CreateContactsResponse;
import com.nd.cloudoffice.crm.entity.response.CreateCusResponse;
import com.nd.cloudoffice.crm.entity.response.CusBaseResponse;
import com.nd.cloudoffice.crm.entity.response.CusCommonResponse;
import com.nd.cloudoffice.crm.entity.response.CusSearchResponse;
import com.nd.cloudoffice.crm.entity.response.CustomOwnerResponse;
import com.nd.cloudoffice.crm.entity.response.CustomerResponse;
import com.nd.sdp.imapp.fix.Hack;

import http.HTTPException;
import http.HTTPMethod;
import http.raw.HTTPRequestParam;
import http.raw.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomerPostBz {

	/**
	 * The branch never runs because Boolean.FALSE unboxes to false. Only the class literal
	 * reference to Hack remains, and nothing is printed.
	 */
	public CustomerPostBz() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 客户列表
	 * 
	 * @param pId
	 * @param lId
	 * @param editet
	 * @param editst
	 * @param addet
	 * @param addst
	 * @param orderBy
	 * @param ltype
	 * @param sKeyWord
	 * @param pageSize
	 * @param currPage
	 * @return
	 * @throws HTTPException
	 */
	public static CustomerResponse MGetcrm_customerList(int currPage,
			int pageSize, String sKeyWord, String ltype, String orderBy,
			String addst, String addet, String editst, String editet,
			String lId, String pId) throws HTTPException {

		// A new HttpRequest is made for every call; no client object is shared between the
		// methods.
		HttpRequest httpRequest = new HttpRequest();
		// The URL is built from the server base, a controller segment and an action segment. The
		// action name here matches the method name.
		String apiUrl = CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,
				"customerApi", "MGetcrm_customerList");

		// Every argument is copied unchanged into the request object. Null strings go straight to
		// the serializer, and paging values are not checked here.
		CustomerRequest customerRequest = new CustomerRequest();
		customerRequest.currPage = currPage;
		customerRequest.pageSize = pageSize;
		customerRequest.sKeyWord = sKeyWord;
		customerRequest.ltype = ltype;
		customerRequest.orderBy = orderBy;
		customerRequest.addst = addst;
		customerRequest.addet = addet;
		customerRequest.editst = editst;
		customerRequest.editet = editet;
		customerRequest.lId = lId;
		customerRequest.pId = pId;
		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, apiUrl);
		// Headers are computed from the verb and the finished apiUrl, so the URL has to be
		// complete before this step.
		param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", apiUrl));
		// The parameter map is empty, so all the data travels in the JSON body set next.
		param.setParams(new HashMap<String, Object>());
		param.setBodyData(JSONHelper.serialize(customerRequest));

		// The parsed reply is returned as it comes. Any HTTPException from the send propagates to
		// the caller.
		return httpRequest.sendPostRequestForEntity(param,
				CustomerResponse.class);
	}

	/**
	 * 编辑客户
	 * 
	 * @param createCusRequest
	 * @return
	 * @throws HTTPException
	 */
	public static CusBaseResponse MModifycrm_customer(
			CreateCusRequest createCusRequest) throws HTTPException {

		HttpRequest httpRequest = new HttpRequest();
		String apiUrl = CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,
				"customerApi", "MModifycrm_customer");

		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, apiUrl);
		param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", apiUrl));
		param.setParams(new HashMap<String, Object>());
		// The caller's CreateCusRequest is serialized whole; editing and creating below share this
		// request type but use different actions.
		param.setBodyData(JSONHelper.serialize(createCusRequest));

		return httpRequest.sendPostRequestForEntity(param,
				CusBaseResponse.class);
	}

	/**
	 * 创建客户
	 * 
	 * @param createCusRequest
	 * @return
	 * @throws HTTPException
	 */
	public static CreateCusResponse MSavecrm_customer(
			CreateCusRequest createCusRequest) throws HTTPException {

		HttpRequest httpRequest = new HttpRequest();
		String apiUrl = CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,
				"customerApi", "MSavecrm_customer");

		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, apiUrl);
		param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", apiUrl));
		param.setParams(new HashMap<String, Object>());
		// Same body as the edit call; only the action name and the response type differ.
		param.setBodyData(JSONHelper.serialize(createCusRequest));

		return httpRequest.sendPostRequestForEntity(param,
				CreateCusResponse.class);
	}

	/**
	 * CRM管理客户成员
	 * 
	 * @param list
	 * @return CusBaseResponse
	 * @throws HTTPException
	 */
	public static CusBaseResponse ManageCustomerMemberInfo(
			ArrayList<MemberManageParam> list) throws HTTPException {

		HttpRequest httpRequest = new HttpRequest();
		// This uses getNewAPIUrl rather than getAPIUrl, with the customerInfoApi controller.
		String apiUrl = CrmConfig.getNewAPIUrl(CrmConfig.CRM_SERVER_URL,
				"customerInfoApi", "manageCustomerMemberInfo");

		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, apiUrl);
		param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", apiUrl));
		param.setParams(new HashMap<String, Object>());
		// The whole list becomes a JSON array body; an empty list is still sent.
		param.setBodyData(JSONHelper.serialize(list));
		return httpRequest.sendPostRequestForEntity(param,
				CusBaseResponse.class);
	}

	/**
	 * 负责人列表
	 * 
	 * @param ltype
	 * @return CustomOwnerResponse
	 * @throws HTTPException
	 */
	public static CustomOwnerResponse Mcrm_customPersonList(String ltype)
			throws HTTPException {

		HttpRequest httpRequest = new HttpRequest();
		String apiUrl = CrmConfig.getAPIUrl(CrmConfig.CRM_SERVER_URL,
				"customerApi", "Mcrm_customPersonList");

		// Only ltype is set on the request; the service receives nothing else.
		CustomerPersonRequest customerPersonRequest = new CustomerPersonRequest();
		customerPersonRequest.ltype = ltype;

		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, apiUrl);
		param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", apiUrl));
		param.setParams(new HashMap<String, Object>());
		param.setBodyData(JSONHelper.serialize(customerPersonRequest));
		return httpRequest.sendPostRequestForEntity(
				param, CustomOwnerResponse.class);
	}

	/**
	 * 转移客户
	 * 
	 * @param customIds
	 * @param pesonId
	 * @return CusBaseResponse
	 * @throws HTTPException
	 */
	public static CusBaseResponse changeCustomerOwner(String customIds,
			String pesonId) throws HTTPException {

		HttpRequest httpRequest = new HttpRequest();
		// Both ids go into the URL path. For customIds "12" and pesonId "34" the action part is
		// "12/34/changeCustomerOwner". The values are inserted exactly as given.
		String apiUrl = CrmConfig.getNewAPIUrl(CrmConfig.CRM_SERVER_URL,
				"customerInfoApi", customIds + "/" + pesonId
						+ "/changeCustomerOwner");

		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, apiUrl);
		param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", apiUrl));
		param.setParams(new HashMap<String, Object>());

		// The same two values are also sent in the JSON body, so path and body always agree.
		OwnerChangeRequest ownerChangeRequest = new OwnerChangeRequest();
		ownerChangeRequest.customIds = customIds;
		ownerChangeRequest.pesonId = pesonId;

		param.setBodyData(JSONHelper.serialize(ownerChangeRequest));
		return httpRequest.sendPostRequestForEntity(param,
				CusBaseResponse.class);
	}

	/**
	 * 转移联系人
	 * 
	 * @param customIds
	 * @param pesonId
	 * @return
	 * @throws HTTPException
	 */
	public static CusBaseResponse changeLinkMan(String customIds,
			String pesonId) throws HTTPException {
		HttpRequest httpRequest = new HttpRequest();
		// The path is built under the newLinkMan controller. With customIds "12" and pesonId "34"
		// the action part becomes "trans/12/34".
		String apiUrl = CrmConfig.getNewAPIUrl(CrmConfig.CRM_SERVER_URL,
				"newLinkMan", "trans/" + customIds + "/" + pesonId);
		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, apiUrl);
		param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", apiUrl));
		param.setParams(new HashMap<String, Object>());
		OwnerChangeRequest ownerChangeRequest = new OwnerChangeRequest();
		ownerChangeRequest.customIds = customIds;
		ownerChangeRequest.pesonId = pesonId;
		param.setBodyData(JSONHelper.serialize(ownerChangeRequest));
		// The service reply is read as a CreateContactsResponse, even though this method returns a
		// CusBaseResponse.
		CreateContactsResponse response = httpRequest
				.sendPostRequestForEntity(param,
						CreateContactsResponse.class);

		// A null reply stays null. Otherwise only code, message and errorMessage are copied into a
		// new CusBaseResponse, and any other fields of the reply are dropped.
		CusBaseResponse resp = null;
		if (response != null) {
			resp = new CusBaseResponse();
			resp.setCode(response.getCode());
			resp.setMessage(response.getMessage());
			resp.setErrorMessage(response.getErrorMessage());
		}
		return resp;
	}

	/**
	 * 判断客户名称是否相同
	 * 
	 * @param customerName
	 * @return
	 */
	public static CheckCustomerResponse checkCustomerName(String customerName) throws HTTPException {
		HttpRequest httpRequest = new HttpRequest();
		// Here the URL is plain concatenation, without a CrmConfig helper: the base URL followed
		// by "/customerInfoApi/checkCustomerName".
		String apiUrl = CrmConfig.CRM_SERVER_URL
				+ "/customerInfoApi/checkCustomerName";

		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, apiUrl);
		param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", apiUrl));
		param.setParams(new HashMap<String, Object>());

		// The body is a one-key JSON object such as {"customerName": "..."}.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("customerName", customerName);

		param.setBodyData(JSONHelper.serialize(map));

		return httpRequest.sendPostRequestForEntity(
				param, CheckCustomerResponse.class);
	}

	/**
	 * 获取客户概况
	 *
	 * @param params 请求参数
	 * @return
	 */
	public static CusGeneralResp getCusGeneralList(final Map<String, Object> params) {
		// This method does not use HttpRequest or the cloud-office headers built elsewhere. The
		// params map is handed to BaseHelper.invoke unchanged.
		String apiUrl = CrmConfig.CRM_SERVER_URL
				+ "/customerListApi/getGeneralDrawing";
		try {
			// The raw response text is returned here; the method parses it below.
			final String response = BaseHelper.invoke(apiUrl, params, "POST");
			if (response != null) {
				// An anonymous TypeReference subclass keeps the full generic type, so the data
				// field is parsed as CusGeneralResp. Its initializer block holds the same
				// never-run Boolean.FALSE branch as the constructor.
				CusCommonResponse<CusGeneralResp> resp = JSON.parseObject(response,
						new TypeReference<CusCommonResponse<CusGeneralResp>>() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}
						});
				// Only the data part of the wrapper is returned; code or message fields in the
				// wrapper are not checked.
				return resp.getData();
			}
		} catch (Exception e) {
			// Any exception, including one from parsing or from a null wrapper, is printed and
			// swallowed rather than thrown.
			e.printStackTrace();
		}
		// Null means either invoke returned null or an exception was caught; the caller cannot
		// tell which.
		return null;
	}

	/**
	 * 根据客户名称获取客户的详细信息
	 * 
	 * @param customerName
	 * @param isLike
	 * @return
	 */
	public static CusSearchResponse getCustomerByCustomerName(
			String customerName, String isLike) throws HTTPException {

		HttpRequest httpRequest = new HttpRequest();
		String apiUrl = CrmConfig.CRM_SERVER_URL
				+ "/customerInfoApi/getCustomerByCustomerName";

		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, apiUrl);
		param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", apiUrl));
		param.setParams(new HashMap<String, Object>());

		Map<String, Object> map = new HashMap<String, Object>();
		// isLike is passed through as a string, and its allowed values are left to the service.
		map.put("customerName", customerName);
		map.put("isLike", isLike);

		param.setBodyData(JSONHelper.serialize(map));

		return httpRequest.sendPostRequestForEntity(param,
				CusSearchResponse.class);
	}

	/**
	 * 根据客户名称分页获取客户的详细信息
	 * 
	 * @param customerName
	 * @param isLike
	 * @param currPage
	 * @param pageSize
	 * @return
	 */
	public static CusSearchResponse getCustomerByCustomerName(
			String customerName, String isLike, int currPage, int pageSize)
			throws HTTPException {

		// This overload posts to the same endpoint as the two-argument version and adds paging
		// keys to the body.
		HttpRequest httpRequest = new HttpRequest();
		String apiUrl = CrmConfig.CRM_SERVER_URL
				+ "/customerInfoApi/getCustomerByCustomerName";

		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, apiUrl);
		param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", apiUrl));
		param.setParams(new HashMap<String, Object>());

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("customerName", customerName);
		map.put("isLike", isLike);
		// Paging values are sent as strings, not numbers: currPage 2 and pageSize 20 become "2"
		// and "20" in the JSON.
		map.put("currPage", String.valueOf(currPage));
		map.put("pageSize", String.valueOf(pageSize));

		param.setBodyData(JSONHelper.serialize(map));

		return httpRequest.sendPostRequestForEntity(param,
				CusSearchResponse.class);
	}

	/**
	 * 报表接口
	 *
	 * @param params 请求参数
	 * @return
	 */
	public static ReportResp getReport(Map<String, Object> params)
			throws HTTPException {

		HttpRequest httpRequest = new HttpRequest();
		// The caller's params map becomes the body as it is. Its keys decide what report the
		// service builds, and this method adds none.
		String apiUrl = CrmConfig.getNewAPIUrl(CrmConfig.CRM_SERVER_URL,
				"customerListApi", "getReport");

		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, apiUrl);
		param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", apiUrl));
		param.setParams(new HashMap<String, Object>());

		param.setBodyData(JSONHelper.serialize(params));

		return httpRequest.sendPostRequestForEntity(param,
				ReportResp.class);
	}

	/**
	 * 修改客户信息
	 * 
	 * @param request
	 * @return
	 * @throws HTTPException
	 */
	public static CusBaseResponse updateCustomer(AddCusRequest request)
			throws HTTPException {

		HttpRequest httpRequest = new HttpRequest();
		// The editCustomer endpoint receives the full AddCusRequest, the same type that
		// saveCustomer sends.
		String apiUrl = CrmConfig.CRM_SERVER_URL
				+ "/customerInfoApi/editCustomer";

		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, apiUrl);
		param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", apiUrl));
		param.setParams(new HashMap<String, Object>());

		param.setBodyData(JSONHelper.serialize(request));

		return httpRequest.sendPostRequestForEntity(param,
				CusBaseResponse.class);
	}

	/**
	 * 添加联系人
	 * 
	 * @param request
	 * @return
	 * @throws HTTPException
	 */
	public static CreateContactsResponse saveContacts(AddContactRequest request)
			throws HTTPException {

		HttpRequest httpRequest = new HttpRequest();
		// New contacts are posted to newLinkMan/creation, and the reply is returned typed as
		// CreateContactsResponse.
		String apiUrl = CrmConfig.CRM_SERVER_URL + "/newLinkMan/creation";

		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, apiUrl);
		param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", apiUrl));
		param.setParams(new HashMap<String, Object>());

		param.setBodyData(JSONHelper.serialize(request));

		return httpRequest.sendPostRequestForEntity(
				param, CreateContactsResponse.class);
	}

	/**
	 * 添加客户
	 * 
	 * @param request
	 * @return
	 * @throws HTTPException
	 */
	public static CusBaseResponse saveCustomer(AddCusRequest request)
			throws HTTPException {

		HttpRequest httpRequest = new HttpRequest();
		// Same request type as updateCustomer, but this call posts to saveCustomer.
		String apiUrl = CrmConfig.CRM_SERVER_URL
				+ "/customerInfoApi/saveCustomer";

		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, apiUrl);
		param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", apiUrl));
		param.setParams(new HashMap<String, Object>());

		param.setBodyData(JSONHelper.serialize(request));

		return httpRequest.sendPostRequestForEntity(param,
				CusBaseResponse.class);
	}

	/**
	 * 编辑联系人信息
	 *
	 * @param request
	 * @return
	 * @throws HTTPException
	 */
	public static CreateContactsResponse updateContacts(
			AddContactRequest request) throws HTTPException {

		HttpRequest httpRequest = new HttpRequest();
		// The full AddContactRequest goes to newLinkMan/update, the endpoint that
		// updateContactsAvatar also uses.
		String apiUrl = CrmConfig.CRM_SERVER_URL + "/newLinkMan/update";

		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, apiUrl);
		param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", apiUrl));
		param.setParams(new HashMap<String, Object>());

		param.setBodyData(JSONHelper.serialize(request));

		return httpRequest.sendPostRequestForEntity(
				param, CreateContactsResponse.class);
	}

	/**
	 * 编辑联系人头像
	 * 
	 * @param params
	 * @return
	 * @throws HTTPException
	 */
	public static CreateContactsResponse updateContactsAvatar(
			Map<String, Object> params) throws HTTPException {

		HttpRequest httpRequest = new HttpRequest();
		// The endpoint is the same as updateContacts, but the body is the caller's raw map, so
		// only the keys the caller supplies are sent.
		String apiUrl = CrmConfig.CRM_SERVER_URL + "/newLinkMan/update";

		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, apiUrl);
		param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", apiUrl));
		param.setParams(new HashMap<String, Object>());

		param.setBodyData(JSONHelper.serialize(params));

		return httpRequest.sendPostRequestForEntity(
				param, CreateContactsResponse.class);
	}

	/**
	 * CRM添加协作人接口
	 *
	 * @param list
	 * @return
	 * @throws HTTPException
	 */
	public static CusBaseResponse updateJoin(ArrayList<MemberManageParam> list)
			throws HTTPException {
		HttpRequest httpRequest = new HttpRequest();
		// Collaborator updates go to newLinkMan/updateJoin and send the same MemberManageParam
		// list type as ManageCustomerMemberInfo.
		String apiUrl = CrmConfig.getNewAPIUrl(CrmConfig.CRM_SERVER_URL,
				"newLinkMan", "updateJoin");

		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, apiUrl);
		param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", apiUrl));
		param.setParams(new HashMap<String, Object>());
		param.setBodyData(JSONHelper.serialize(list));
		// The reply is parsed as CreateContactsResponse and then narrowed to a CusBaseResponse,
		// the same way changeLinkMan does it.
		CreateContactsResponse response2 = httpRequest
				.sendPostRequestForEntity(param,
						CreateContactsResponse.class);

		// A null reply gives null. Otherwise code, message and errorMessage are copied and any
		// other fields are discarded.
		CusBaseResponse resp = null;
		if (response2 != null) {
			resp = new CusBaseResponse();
			resp.setCode(response2.getCode());
			resp.setMessage(response2.getMessage());
			resp.setErrorMessage(response2.getErrorMessage());
		}
		return resp;
	}
}

/*
 * Sends contract writes and paged lookups as JSON POST bodies. Each method except getProductList
 * builds an HTTPRequestParam with the getAPIUrl address and POST headers from CloudPersonInfoBz
 * for that URL. It then serializes the body with JSONHelper and casts the result of
 * sendPostRequestForEntity; HTTPException propagates to the caller. getProductList instead follows
 * the BaseHelper.invoke pattern: it parses a fastjson envelope and returns null on any failure or
 * any code other than 1.
 */
package com.nd.cloudoffice.contractmanagement.bz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.cloudoffice.contractmanagement.common.BaseHelper;
import com.nd.cloudoffice.contractmanagement.common.ContractConfig;
import com.nd.cloudoffice.contractmanagement.entity.CommonContractResult;
import com.nd.cloudoffice.contractmanagement.entity.ContractAddResp;
import com.nd.cloudoffice.contractmanagement.entity.ContractBaseResp;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailInfoContent;
import com.nd.cloudoffice.contractmanagement.entity.ContractFileReq;
import com.nd.cloudoffice.contractmanagement.entity.ContractFileResponse;
import com.nd.cloudoffice.contractmanagement.entity.ContractLogsResult;
import com.nd.cloudoffice.contractmanagement.entity.PartyHistoryResp;
import com.nd.cloudoffice.contractmanagement.entity.ProductListEnt;
import com.nd.cloudoffice.contractmanagement.entity.TCommContractResp;

import http.HTTPException;
import http.HTTPMethod;
import http.raw.HTTPRequestParam;
import http.raw.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractPostBz {

	/**
	 * 添加附件
	 * 
	 * @param params
	 * @param urlParam
	 * @return
	 * @throws HTTPException
	 */
	public static CommonContractResult addContractFile(ArrayList<ContractFileReq> params, String urlParam)
			throws HTTPException {
		// urlParam fills the third getAPIUrl slot, which the other methods here pass as "".
		String url = ContractConfig.getAPIUrl(ContractConfig.CONTRACT_SERVER_URL, "contractInfo",
				urlParam, "saveAttaches");
		Map<String, Object> urlParams = new HashMap<String, Object>();
		HttpRequest request = new HttpRequest();
		HTTPRequestParam requestParam = new HTTPRequestParam(HTTPMethod.POST, url);
		requestParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
		// The whole list is serialized as the body, so it goes out as a JSON array.
		requestParam.setBodyData(JSONHelper.serialize(params));
		return (CommonContractResult) request.sendPostRequestForEntity(requestParam, CommonContractResult.class);
	}

	/**
	 * 获取合同附件信息
	 * 
	 * @param contractId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws HTTPException
	 */
	public static ContractFileResponse getContractAttachs(String contractId, int pageIndex, int pageSize)
			throws HTTPException {
		String url = ContractConfig.getAPIUrl(ContractConfig.CONTRACT_SERVER_URL, "contractInfo",
				"", "getContrAttaches");
		// The body holds contractId, pageSize and pageIndex, and contractId is sent as the given
		// String. Note that this method takes pageIndex before pageSize, while getContractLogs
		// takes them the other way round.
		Map<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("contractId", contractId);
		reqData.put("pageSize", pageSize);
		reqData.put("pageIndex", pageIndex);
		HttpRequest request = new HttpRequest();
		HTTPRequestParam httpParam = new HTTPRequestParam(HTTPMethod.POST, url);
		httpParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
		httpParam.setBodyData(JSONHelper.serialize(reqData));
		return (ContractFileResponse) request.sendPostRequestForEntity(httpParam, ContractFileResponse.class);
	}

	/**
	 * 获取合同记录内容
	 * 
	 * @param contractId
	 * @param pageSize
	 * @param pageIndex
	 * @return
	 * @throws HTTPException
	 */
	public static ContractLogsResult getContractLogs(long contractId, int pageSize, int pageIndex)
			throws HTTPException {
		// contractId is a long here, so it is serialized as a number rather than a string.
		String url = ContractConfig.getAPIUrl(ContractConfig.CONTRACT_SERVER_URL, "contractInfo",
				"", "getContrLogs");
		Map<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("contractId", contractId);
		reqData.put("pageSize", pageSize);
		reqData.put("pageIndex", pageIndex);
		HttpRequest request = new HttpRequest();
		HTTPRequestParam httpParam = new HTTPRequestParam(HTTPMethod.POST, url);
		httpParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
		httpParam.setBodyData(JSONHelper.serialize(reqData));
		return (ContractLogsResult) request.sendPostRequestForEntity(httpParam, ContractLogsResult.class);
	}
	
	/**
	 * 获取合作历史
	 * @param reqData
	 * @return
	 * @throws HTTPException
	 */
	public static PartyHistoryResp getPartyHistory(Map<String, Object> reqData)
			throws HTTPException {
		// The caller's map is serialized unchanged, so it alone decides which keys the service
		// receives.
		String url = ContractConfig.getAPIUrl(ContractConfig.CONTRACT_SERVER_URL, "contractInfo",
				"", "getPartyHistory");
		
		HttpRequest request = new HttpRequest();
		HTTPRequestParam httpParam = new HTTPRequestParam(HTTPMethod.POST, url);
		httpParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));

		httpParam.setBodyData(JSONHelper.serialize(reqData));
		return (PartyHistoryResp) request.sendPostRequestForEntity(httpParam, PartyHistoryResp.class);
	}	

	public static List<ProductListEnt> getProductList(Map<String, Object> param)
	{
		List<ProductListEnt> entList = null;
		// The URL is concatenated directly instead of going through getAPIUrl.
		String url = ContractConfig.CONTRACT_SERVER_URL + "/product/getPros";
		try {			
			// The call, the parse and the code check all sit inside the try, so any exception ends
			// in the catch and a null return.
			String respData = BaseHelper.invoke(url, param, "POST"); 
			if (respData != null)
			{
				TCommContractResp<List<ProductListEnt>> contract = JSON.parseObject(respData, new TypeReference<TCommContractResp<List<ProductListEnt>>>()
				{

				});
				if (contract != null)
				{
					// As in ContractBz, only code 1 yields the list; any other code returns null.
					if (contract.getCode() == 1)
					{
						entList = contract.getData();
					}
				}
			}
		} catch (Exception e)
		{
			// Exceptions are printed and swallowed, so callers see only null.
			e.printStackTrace();
		}

		return entList;
	}
	
	public static ContractAddResp saveContract(ContractDetailInfoContent opBean)throws HTTPException
	{
		String url = ContractConfig.getAPIUrl(ContractConfig.CONTRACT_SERVER_URL, "contractInfo",
				"", "saveContract");

		HttpRequest request = new HttpRequest();
		HTTPRequestParam httpParam = new HTTPRequestParam(HTTPMethod.POST, url);
		Map<String, String> headers = CloudPersonInfoBz.getCloudOfficeHeader("POST", url);
		httpParam.setHeaders(headers);
		// saveContract, updateBusiness and updateContract set an empty params map explicitly; the
		// other POST methods leave params unset.
		httpParam.setParams(new HashMap<String, Object>());
		httpParam.setBodyData(JSONHelper.serialize(opBean));
		// The response is returned without checking its code, so the caller must inspect
		// ContractAddResp.
		ContractAddResp loResult = (ContractAddResp) request.sendPostRequestForEntity(httpParam,
				ContractAddResp.class); 
		
		return loResult;
	}
	
	public static ContractBaseResp updateBusiness(Map<String, Object> param) throws HTTPException {
		// Targets the bussinessInfo module rather than contractInfo and parses the response as
		// ContractBaseResp.
		String url = ContractConfig.getAPIUrl(ContractConfig.CONTRACT_SERVER_URL, "bussinessInfo",
				"", "updateBuss");

		HttpRequest request = new HttpRequest();
		HTTPRequestParam httpParam = new HTTPRequestParam(HTTPMethod.POST, url);
		Map<String, String> headers = CloudPersonInfoBz.getCloudOfficeHeader("POST", url);
		httpParam.setHeaders(headers);
		httpParam.setParams(new HashMap<String, Object>());
		httpParam.setBodyData(JSONHelper.serialize(param));
		return (ContractBaseResp) request.sendPostRequestForEntity(httpParam,
				ContractBaseResp.class);
	}
	
	/**
	 * 更新合同的信息
	 * 
	 * @param opBean
	 * @return
	 * @throws HTTPException
	 */
	public static ContractAddResp updateContract(ContractDetailInfoContent opBean) throws HTTPException {
		// Same request shape as saveContract, but posts the serialized bean to the updateContract
		// endpoint.
		String url = ContractConfig.getAPIUrl(ContractConfig.CONTRACT_SERVER_URL, "contractInfo",
				"", "updateContract");
		HttpRequest request = new HttpRequest();
		HTTPRequestParam httpParam = new HTTPRequestParam(HTTPMethod.POST, url);
		Map<String, String> headers = CloudPersonInfoBz.getCloudOfficeHeader("POST", url);
		httpParam.setHeaders(headers);
		httpParam.setParams(new HashMap<String, Object>());
		httpParam.setBodyData(JSONHelper.serialize(opBean));
		return (ContractAddResp) request.sendPostRequestForEntity(httpParam, ContractAddResp.class);
	}
	
	/**
	 * 更新合同状态信息
	 * 
	 * @param contractId
	 * @param statusId
	 * @param status
	 * @return
	 * @throws HTTPException
	 */
	public static CommonContractResult updateContractState(long contractId, long statusId, String status) throws HTTPException{
		// Posts to the same updateContract endpoint as updateContract, but the body holds only
		// three keys: contractId, lcontrStatusId and scontrStatus. The response is read as
		// CommonContractResult rather than ContractAddResp.
		String url = ContractConfig.getAPIUrl(ContractConfig.CONTRACT_SERVER_URL, "contractInfo",
				"", "updateContract");
		Map<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("contractId", contractId);
		reqData.put("lcontrStatusId", statusId);
		reqData.put("scontrStatus", status);
		HttpRequest request = new HttpRequest();
		HTTPRequestParam httpParam = new HTTPRequestParam(HTTPMethod.POST, url);
		httpParam.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader("POST", url));
		httpParam.setBodyData(JSONHelper.serialize(reqData));
		return (CommonContractResult) request.sendPostRequestForEntity(httpParam, CommonContractResult.class);
	}
}

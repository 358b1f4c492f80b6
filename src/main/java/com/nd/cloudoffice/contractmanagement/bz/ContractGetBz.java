/*
 * Wraps contractInfo read and action endpoints, each reached by one
 * HttpRequest.sendRequestForEntity call. Each method builds its URL with ContractConfig.getAPIUrl
 * plus path segments such as ids, then builds GET headers from CloudPersonInfoBz for that finished
 * URL. The response is cast to the class that was passed in. No method catches HTTPException or
 * checks the response code, so callers must do both.
 */
package com.nd.cloudoffice.contractmanagement.bz;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.contractmanagement.common.ContractConfig;
import com.nd.cloudoffice.contractmanagement.entity.CommonContractResult;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailInfoResult;
import com.nd.cloudoffice.contractmanagement.entity.ExtraDataResp;

import http.HTTPException;
import http.raw.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class ContractGetBz {
	/**
	 * 获取合同详情
	 * 
	 * @param contractId
	 * @return
	 * @throws HTTPException
	 */
	public static ContractDetailInfoResult getContractDetail(long contractId) throws HTTPException {
		// contractId becomes the last path segment, so 42 appends "/42".
		String url = ContractConfig.getAPIUrl(ContractConfig.CONTRACT_SERVER_URL, "contractInfo",
				"", "getContrCardInfo") + "/" + contractId;
		HttpRequest request = new HttpRequest();
		// Params are null, and the headers are computed from the full URL including the id, so any
		// change to the URL must happen before this call.
		return (ContractDetailInfoResult) request
				.sendRequestForEntity(url, null, CloudPersonInfoBz.getCloudOfficeHeader("GET", url),
						ContractDetailInfoResult.class);
	}

	/**
	 * 获取对应的维度数据
	 * 
	 * @param dimenId
	 * @return
	 * @throws HTTPException
	 */
	public static ExtraDataResp getExtraData(int dimenId) throws HTTPException {
		// dimenId is appended the same way, as a plain path segment.
		String url = ContractConfig.getAPIUrl(ContractConfig.CONTRACT_SERVER_URL, "contractInfo",
				"", "getContrDims") + "/" + dimenId;
		HttpRequest request = new HttpRequest();
		return (ExtraDataResp) request.sendRequestForEntity(url, null,
				CloudPersonInfoBz.getCloudOfficeHeader("GET", url), ExtraDataResp.class);
	}

	/**
	 * 获取合同详情的信息
	 * 
	 * @param contractId
	 * @return
	 * @throws HTTPException
	 */
	public static ContractDetailInfoResult getContractDetailInfo(long contractId) throws HTTPException {
		// Uses getContrDetail, not getContrCardInfo, but parses the response into the same
		// ContractDetailInfoResult class.
		String url = ContractConfig.getAPIUrl(ContractConfig.CONTRACT_SERVER_URL, "contractInfo",
				"", "getContrDetail") + "/" + contractId;
		HttpRequest request = new HttpRequest();
		@SuppressWarnings({ "rawtypes", "unchecked" })
		Map lMap = new HashMap();
		// The only GET here with a non-null params map; it carries include=proList.
		lMap.put("include", "proList");
		return (ContractDetailInfoResult) request.sendRequestForEntity(url, lMap,
				CloudPersonInfoBz.getCloudOfficeHeader("GET", url), ContractDetailInfoResult.class);
	}

	/**
	 * 获取合同关注信息及记录
	 * 
	 * @param url
	 * @param contractId
	 * @return
	 * @throws HTTPException
	 */
	public static CommonContractResult contractFocusIssue(String url, long contractId) throws HTTPException {
		// The caller passes an endpoint name in url, which is then overwritten with the full
		// address so the headers below are built for it.
		url = ContractConfig.getAPIUrl(ContractConfig.CONTRACT_SERVER_URL, "contractInfo", "",
				url)
				+ "/" + contractId;
		HttpRequest request = new HttpRequest();
		return (CommonContractResult) request.sendRequestForEntity(url, null,
				CloudPersonInfoBz.getCloudOfficeHeader("GET", url), CommonContractResult.class);
	}

	/**
	 * 转移合同
	 * 
	 * @param contractId
	 * @param targetId
	 * @return
	 * @throws HTTPException
	 */
	public static CommonContractResult transferContract(long contractId, long targetId) throws HTTPException {
		// Both ids go into the path, so contractId 7 and targetId 9 append "/7/to/9".
		String url = ContractConfig.getAPIUrl(ContractConfig.CONTRACT_SERVER_URL, "contractInfo",
				"", "transContr") + "/" + contractId + "/to/" + targetId;
		HttpRequest request = new HttpRequest();
		return (CommonContractResult) request.sendRequestForEntity(url, null,
				CloudPersonInfoBz.getCloudOfficeHeader("GET", url), CommonContractResult.class);
	}

	/**
	 * 删除附件
	 * 
	 * @param subDecl
	 * @param attachId
	 * @return
	 * @throws HTTPException
	 */
	public static CommonContractResult deleteContractAttachs(String subDecl, String attachId)
			throws HTTPException {
		// subDecl fills the getAPIUrl slot that other methods leave as "", and attachId is
		// appended as given.
		String url = ContractConfig.getAPIUrl(ContractConfig.CONTRACT_SERVER_URL, "contractInfo",
				subDecl, "delAttaches")
				+ "/" + attachId;
		HttpRequest request = new HttpRequest();
		return (CommonContractResult) request.sendRequestForEntity(url, null,
				CloudPersonInfoBz.getCloudOfficeHeader("GET", url), CommonContractResult.class);
	}
}

/*
 * Fetches contract-list data from the contract service through BaseHelper.invoke and unwraps it
 * from the fastjson-parsed TCommContractResp envelope. Each method returns the payload only when
 * the envelope's code is 1. It returns null for a null response, a null parse result, any other
 * code, or any caught exception. getContractListResp instead returns the whole envelope for
 * callers that need more than the data.
 */
package com.nd.cloudoffice.contractmanagement.bz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.nd.cloudoffice.contractmanagement.common.BaseHelper;
import com.nd.cloudoffice.contractmanagement.common.ContractConfig;
import com.nd.cloudoffice.contractmanagement.entity.ContractFilterData;
import com.nd.cloudoffice.contractmanagement.entity.ContractListEnt;
import com.nd.cloudoffice.contractmanagement.entity.ContractTypeCount;
import com.nd.cloudoffice.contractmanagement.entity.RelateContractEnt;
import com.nd.cloudoffice.contractmanagement.entity.TCommContractResp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractBz
{
	public static ContractFilterData getContractFilterData()
	{
		ContractFilterData entData = null;
		// Sent as GET with null params, unlike the other methods here, which POST.
		String url = ContractConfig.CONTRACT_SERVER_URL + "/contractList/filterInfo";
		try {
			String respData = BaseHelper.invoke(url, null, "GET");
			if (respData != null)
			{
				// The anonymous TypeReference subclass keeps the generic type at runtime, so the
				// nested data is built as ContractFilterData rather than an untyped JSON object.
				TCommContractResp<ContractFilterData> contract = JSON.parseObject(respData, new TypeReference<TCommContractResp<ContractFilterData>>()
				{

				});
				if (contract != null)
				{
					// Only code 1 counts as success; any other code leaves entData null, the same
					// result a network or parse failure gives.
					if (contract.getCode() == 1)
					{
						entData = contract.getData();
					}
				}
			}
		} catch (Exception e)
		{
			// Exceptions are printed and swallowed, so callers see only the null return.
			e.printStackTrace();
		}

		return entData;
	}
	
	public static List<ContractListEnt> getContractList(Map<String, Object> param)
	{
		List<ContractListEnt> entList = null;
		String url = ContractConfig.CONTRACT_SERVER_URL + "/contractList/contrList";
		try {
			String respData = BaseHelper.invoke(url, param, "POST");
			if (respData != null)
			{
				TCommContractResp<List<ContractListEnt>> contract = JSON.parseObject(respData, new TypeReference<TCommContractResp<List<ContractListEnt>>>()
				{

				});
				if (contract != null)
				{
					if (contract.getCode() == 1)
					{
						entList = contract.getData();
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return entList;
	}
	
	/**
	 * Hits the same endpoint as getContractList but keeps the envelope, so a non-null result
	 * always carries code 1 together with its data.
	 */
	public static TCommContractResp getContractListResp(Map<String, Object> param)
	{
		TCommContractResp<List<ContractListEnt>> contract = null;		
		String url = ContractConfig.CONTRACT_SERVER_URL + "/contractList/contrList";
		
		try {
			String respData = BaseHelper.invoke(url, param, "POST");
			if (respData != null)
			{
				contract = JSON.parseObject(respData, new TypeReference<TCommContractResp<List<ContractListEnt>>>()
				{

				});
				if (contract != null)
				{
					// A non-1 code discards the parsed envelope instead of returning it with its
					// error code.
					if (contract.getCode() != 1)
					{
						contract = null;
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return contract;
	}
	
	public static ContractTypeCount getContractTypeCount()
	{
		ContractTypeCount typeCount = null;
		String url = ContractConfig.CONTRACT_SERVER_URL + "/contractList/topInfo";
		try {
			// An empty map is passed as params instead of null.
			String respData = BaseHelper.invoke(url, new HashMap<String, Object>(), "POST");
			if (respData != null)
			{
				TCommContractResp<ContractTypeCount> contract = JSON.parseObject(respData, new TypeReference<TCommContractResp<ContractTypeCount>>()
				{

				});
				if (contract != null)
				{
					if (contract.getCode() == 1)
					{
						typeCount = contract.getData();
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return typeCount;
	}
	
	public static RelateContractEnt getRelateContractList(Map<String, Object> param, int releType)
	{
		RelateContractEnt entList = null;
		// A releType of 1 selects customerContracts; every other value, such as 0 or 2, selects
		// bussContracts.
		String url = ContractConfig.CONTRACT_SERVER_URL + "/contractList/" + (1 == releType ? "customerContracts" : "bussContracts");
		try {
			String respData = BaseHelper.invoke(url, param, "POST");
			if (respData != null)
			{
				TCommContractResp<RelateContractEnt> contract = JSON.parseObject(respData, new TypeReference<TCommContractResp<RelateContractEnt>>()
				{

				});
				if (contract != null)
				{
					if (contract.getCode() == 1)
					{
						entList = contract.getData();
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return entList;
	}
}

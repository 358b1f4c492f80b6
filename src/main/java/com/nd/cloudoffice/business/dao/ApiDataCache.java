/*
 * Models one cached API response stored as a LitePal row, looked up by URL, request parameters,
 * method type and API version, with a flag for marking the entry dirty.
 */
package com.nd.cloudoffice.business.dao;

import org.litepal.crud.DataSupport;

/**
 * 接口的缓存数据
 * 
 */
public class ApiDataCache extends DataSupport{
	/** 网址 **/
	private String apiUrl;
	/** 传递的参数（不限于json） **/
	private String param;
	/** 返回的json **/
	private String rtJson;
	/** 请求类型 **/
	private int methodType;
	/** 是否是脏数据 **/
	private boolean isDirty;

	/**
	 * Part of the lookup in CommonDao.getApiDataCache but not of the delete before a save there,
	 * so saving one version removes rows of all versions for the same URL and parameters.
	 */
	private String apiVersion;

	public boolean isDirty() {
		return isDirty;
	}

	public void setDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getRtJson() {
		return rtJson;
	}

	public void setRtJson(String rtJson) {
		this.rtJson = rtJson;
	}

	public int getMethodType() {
		return methodType;
	}

	public void setMethodType(int methodType) {
		this.methodType = methodType;
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}
}

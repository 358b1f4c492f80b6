/*
 * Stores one LitePal row linking an origin URL and method type to a destination URL and method
 * type; CommonDao deletes any identical row before saving one and looks rows up by destination.
 */
package com.nd.cloudoffice.business.dao;

import org.litepal.crud.DataSupport;

/**
 * 接口数据的缓存数据之间的关联
 * 
 */
public class ApiDataCacheRelation extends DataSupport{
	
	/**
	 * 更新后要更新的地址
	 */
	private String oriUrl;
	/**
	 * 更新后要更新的方式
	 */
	private int oriMethodType;
	/**
	 * 紧密跟随更新的函数地址
	 */
	private String destUrl;
	/**
	 * 紧密跟随更新的方法类型
	 */
	private int destMethodType;
	/**
	 * The int method types are matched in CommonDao as their String forms.
	 */
	public String getOriUrl() {
		return oriUrl;
	}
	public void setOriUrl(String oriUrl) {
		this.oriUrl = oriUrl;
	}
	public int getOriMethodType() {
		return oriMethodType;
	}
	public void setOriMethodType(int oriMethodType) {
		this.oriMethodType = oriMethodType;
	}
	public String getDestUrl() {
		return destUrl;
	}
	public void setDestUrl(String destUrl) {
		this.destUrl = destUrl;
	}
	public int getDestMethodType() {
		return destMethodType;
	}
	public void setDestMethodType(int destMethodType) {
		this.destMethodType = destMethodType;
	}

}

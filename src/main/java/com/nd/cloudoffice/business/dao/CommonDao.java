/*
 * Persists and queries cached API responses and the relations between cached endpoints through
 * LitePal's static DataSupport calls. Saving a response copies it into a new object, deletes
 * earlier rows for the same URL and parameters, then inserts the copy; saving a relation likewise
 * deletes an identical row first. The public methods are synchronized on the class, so a delete
 * and its following insert are not interleaved with other calls made through them.
 */
package com.nd.cloudoffice.business.dao;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CommonDao {

	public synchronized static void saveApiDataCache(ApiDataCache apiDataCache) {
		try {
			if (apiDataCache != null) {
				// Saving a fresh copy rather than the argument makes LitePal insert a new row.
				ApiDataCache tmp = new ApiDataCache();
				copyProperties(tmp, apiDataCache);
				deleteOtherVersionCache(apiDataCache);
				// copyProperties misses this flag: setDirty maps to a field named "dirty", but the
				// field is "isDirty", so it is copied by hand.
				tmp.setDirty(apiDataCache.isDirty());
				tmp.save();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Matches on URL and parameters only, so rows with any method type or API version are removed.
	 */
	private synchronized static void deleteOtherVersionCache(
			ApiDataCache apiDataCache) {
		if(apiDataCache.getParam()==null){
			DataSupport.deleteAll(ApiDataCache.class,
					"apiUrl=? and param is null",
					apiDataCache.getApiUrl());
		}else{
			DataSupport.deleteAll(ApiDataCache.class,
					"apiUrl=? and param=?",
					apiDataCache.getApiUrl(),apiDataCache.getParam() );
		}
	}

	public synchronized static void saveApiDataCacheRelation(String oriUrl,int oriMethodType,String destUrl,int destMethodType){
		ApiDataCacheRelation ar = new ApiDataCacheRelation();
		ar.setOriMethodType(oriMethodType);
		ar.setOriUrl(oriUrl);
		ar.setDestMethodType(destMethodType);
		ar.setDestUrl(destUrl);
		saveApiDataCacheRelation(ar);
	}
	
	/**
	 * Deleting the identical row first keeps repeated saves of the same tuple from piling up
	 * duplicates.
	 */
	public synchronized static void saveApiDataCacheRelation(ApiDataCacheRelation ar) {
		deleteApiDataCacheRelation(ar);
		ar.save();
	}
	
	private synchronized static void deleteApiDataCacheRelation(ApiDataCacheRelation ar) {
		DataSupport.deleteAll(ApiDataCacheRelation.class, 
				   "oriUrl=? and oriMethodType=? and destUrl=? and destMethodType=?",
				   ar.getOriUrl(),String.valueOf(ar.getOriMethodType()),ar.getDestUrl(),String.valueOf(ar.getDestMethodType()));
	}
	
	public synchronized static ApiDataCache getApiDataCache(String url,
			String param, int methodType, String apiVersion) {
		List<ApiDataCache> list = null;
		// As in the delete, a null param needs its own "is null" clause, since "param=?" never
		// matches NULL. Only the first row found is returned.
		if(param==null)
			list = DataSupport.where("apiUrl=? and param is null and methodType=? and apiVersion=?",
					url, String.valueOf(methodType), apiVersion).find(
					ApiDataCache.class);
		else					
			list = DataSupport.where("apiUrl=? and param=? and methodType=? and apiVersion=?",
					url,param, String.valueOf(methodType), apiVersion).find(
					ApiDataCache.class);
		return (list == null || list.size() == 0) ? null : (ApiDataCache) list
				.get(0);
	}
	
	/**
	 * 查找跟它关联的所有紧密更新接口
	 */
	public synchronized static List<ApiDataCacheRelation> getApiDataCacheRelation(String destUrl,int destMethodType) {
		List<ApiDataCacheRelation> list = DataSupport.where("destUrl=? and destMethodType=? ", destUrl,String.valueOf(destMethodType)).find(
					ApiDataCacheRelation.class);
		return list;
	}

	/**
	 * For each public setter on dest, the field name is the setter name without "set" and with its
	 * next letter lowercased (setApiUrl gives apiUrl); getDeclaredField only sees fields declared
	 * on src's own class, and setters with no matching field are skipped silently.
	 */
	private static void copyProperties(Object dest, Object src) {
		if (dest == null || src == null)
			return;
		Method m[] = dest.getClass().getMethods();
		for (int i = 0; i < m.length; i++) {
			if (m[i].getName().startsWith("set")) {
				Field field = null;
				try {
					field = src.getClass().getDeclaredField(
							m[i].getName().substring(3, 4).toLowerCase()
									+ m[i].getName().substring(4));
				} catch (NoSuchFieldException e) {
				}
				if (field != null) {
					try {
						field.setAccessible(true);
						m[i].invoke(dest, field.get(src));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			}

		}

	}
}

/*
 * Keeps cached API responses in step across endpoints. bindCacheData stores a relation saying that
 * refreshing a destination URL should also refresh an origin URL. flushDataCache loads the
 * relations for a destination and, for each whose origin method type is 0, calls
 * flushOriDataCache. That method marks the origin's cache entry dirty, saves it, and re-requests
 * its URL with GET, so the callback may fire once for each matched relation, later and
 * asynchronously.
 */
package com.nd.cloudoffice.business.utils;

import com.nd.cloudoffice.business.MEApplication;
import com.nd.cloudoffice.business.base.BaseRequest;
import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.base.MLog;
import com.nd.cloudoffice.business.base.core.PackageUtil;
import com.nd.cloudoffice.business.base.core.net.RequestCallback;
import com.nd.cloudoffice.business.dao.ApiDataCache;
import com.nd.cloudoffice.business.dao.ApiDataCacheRelation;
import com.nd.cloudoffice.business.dao.CommonDao;

import java.util.List;

/**
 * 业务数据缓存更新相关工具集合
 */
public class DataCacheUtil {
    /**
     *  绑定缓存数据关系，刷新 destUrl 时，oriUrl 的缓存也会跟着更新
     */
    public static void bindCacheData(String oriUrl, int oriMethodType, String destUrl, int destMethodType){
        CommonDao.saveApiDataCacheRelation(oriUrl, oriMethodType, destUrl, destMethodType);
    }

    /**
     * 刷新通过{@link #bindCacheData(String, int, String, int)} 与 destUrl 绑定的缓存，
     * 只处理 oriMethodType 为 0 的关系，结果通过 callback 返回
     */
    public static void flushDataCache(String destUrl, int destMethodType, final Callback<Object> callback){
        // A null relation list means nothing is refreshed and the callback is never called.
        List<ApiDataCacheRelation> ars = CommonDao.getApiDataCacheRelation(destUrl, destMethodType);
        if( ars != null ){
            for (int i = 0; i < ars.size(); i++) {
                if( ars.get(i).getOriMethodType() == 0 ){
                    flushOriDataCache(ars.get(i).getOriUrl(), ars.get(i).getOriMethodType(), callback);
                }
            }
        }
    }

    public static void flushOriDataCache(String oriUrl, int oriMethodType, final Callback<Object> callback){
        // The cache entry is looked up by URL, method type and the app's current package version
        // as a string, so entries stored under another version are not matched here.
        final ApiDataCache adc = CommonDao.getApiDataCache(oriUrl, null, oriMethodType, String.valueOf(PackageUtil.getPackageVersion(MEApplication.getContext(), MEApplication.getContext().getPackageName())));
        // The dirty flag is saved before the request is sent, so it stays set if the request
        // fails.
        adc.setDirty(true);
        CommonDao.saveApiDataCache(adc);
        BaseRequest.getDefaultInstance().get( adc.getApiUrl(), new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                MLog.i( "缓存更新成功 %s", adc.getApiUrl());
                if(callback != null){
                    // Returns the data fetched by the request.
                    callback.onResult( data );
                }
            }

            @Override
            public void onFail(int code, String message) {
                MLog.i("缓存更新失败 %s", adc.getApiUrl());
                if(callback != null){
                    // Failure is reported as a null result, the same value a successful request
                    // with a null body would pass on.
                    callback.onResult(null);
                }
            }
        }, 0);
    }


}

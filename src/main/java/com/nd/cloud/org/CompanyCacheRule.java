package com.nd.cloud.org;

import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.org.business.CompanyBiz;

import java.io.IOException;

/**
 * Keeps the company profile and its administrators; when the server cannot be reached, the kept
 * answer stands in.
 */
public class CompanyCacheRule implements JsonHttpClient.CacheRule {

    @Override
    public boolean cacheAble(JsonHttpClient.REQ_TYPE reqType, String uri) {
        return reqType == JsonHttpClient.REQ_TYPE.GET && uri.startsWith(CompanyBiz.getUrlPrefix()) && !CompanyBiz.excludeCache(uri);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T useCache(String uri, Object cacheData, IOException e) {
        return (T) cacheData;
    }
}

package com.nd.cloud.org;

import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.org.business.OrgBiz;

import java.io.IOException;

/**
 * Keeps the answers of the organisation server's reads (not the sync and dictionary ones); when the
 * server cannot be reached, the kept answer stands in.
 */
public class OrgCacheRule implements JsonHttpClient.CacheRule {

    @Override
    public boolean cacheAble(JsonHttpClient.REQ_TYPE reqType, String uri) {
        return reqType == JsonHttpClient.REQ_TYPE.GET && uri.startsWith(OrgBiz.getUrlPrefix()) && !OrgBiz.excludeCache(uri);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T useCache(String uri, Object cacheData, IOException e) {
        return (T) cacheData;
    }
}

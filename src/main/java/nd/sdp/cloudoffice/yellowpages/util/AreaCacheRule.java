/*
 * Cache policy for the HTTP client. Only GET requests to the area service address are cacheable,
 * and the fallback object is handed back only after an HttpException.
 */
package nd.sdp.cloudoffice.yellowpages.util;

import android.text.TextUtils;

import com.nd.cloud.base.http.HttpException;
import com.nd.cloud.base.http.JsonHttpClient;

import java.io.IOException;

import nd.sdp.cloudoffice.yellowpages.base.AreaBiz;

/**
 * 地区接口的缓存规则
 */
public class AreaCacheRule implements JsonHttpClient.CacheRule{

    @Override
    public boolean cacheAble(JsonHttpClient.REQ_TYPE reqType, String uri) {
        // A null or empty uri is never cached. The prefix comes from AreaBiz, so other addresses
        // and other methods bypass the cache.
        return !TextUtils.isEmpty(uri) && reqType == JsonHttpClient.REQ_TYPE.GET && uri.startsWith(AreaBiz.getUrlPrefix());
    }

    @Override
    public <T> T useCache(String cache, Object o, IOException e) {
        // The cache string is not read; any IOException other than HttpException yields null.
        return   e instanceof HttpException? (T) o:null;
    }
}

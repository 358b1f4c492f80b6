/*
 * Supplies a JsonHttpClient cache rule that caches no request and, on fallback, returns the given
 * cached data cast to the caller's type.
 */
package com.nd.cloudoffice.crm.imp;

import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

public class CrmCacheRule implements JsonHttpClient.CacheRule {

    public CrmCacheRule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean cacheAble(JsonHttpClient.REQ_TYPE req_type, String url) {
        return false;
    }

    @Override
    public <T> T useCache(String url, Object cacheData, IOException e) {
        // The cast is unchecked, so a type mismatch surfaces as a ClassCastException where the
        // caller uses the value.
        return (T) cacheData;
    }
}

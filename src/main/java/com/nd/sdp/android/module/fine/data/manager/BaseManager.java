/*
 * Lazily builds and caches one BizProtocol API from the shared BizClient builder, with the
 * platform's base url as endpoint. Later calls return the cached instance even if that base url
 * changes.
 */
package com.nd.sdp.android.module.fine.data.manager;

import com.nd.sdp.android.module.fine.RecommendInitHelper;
import com.nd.sdp.android.module.fine.data.api.BizClient;
import com.nd.sdp.android.module.fine.data.api.BizProtocol;

import retrofit.RestAdapter;

public class BaseManager {

    private static BizProtocol bizApi;
    public static final int DEFAULT_SIZE = 20;
    public static final int DEFAULT_PAGE = 0;
    public static final int DEFAULT_STATUS = 1;

    public static BizProtocol getBizApi(){
        if (bizApi == null) {
            // setEndpoint changes the builder shared through BizClient, not a copy.
            RestAdapter restAdapter = BizClient.getBuilder().setEndpoint(RecommendInitHelper.PLATFORM.getBaseUrl())
                    .build();
            bizApi = restAdapter.create(BizProtocol.class);
        }
        return bizApi;
    }
}

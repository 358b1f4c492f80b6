// Stand-in for the account SDK: rewrites a request before the signed client sends it.
package com.nd.sdp.android.uc.client;

import retrofit.client.Request;

public interface UcRequestInterceptor {
    Request interceptUcRequest(Request original);
}

// Stand-in for the account SDK's signed Retrofit client with a request rewriter: the rewriter
// runs first, then the request goes out with the signed-in user's MAC token.
package com.nd.sdp.android.uc.client;

import java.io.IOException;

import retrofit.client.Request;
import retrofit.client.Response;

public class UcOkClient extends UcClient {
    private final UcRequestInterceptor interceptor;

    public UcOkClient(UcRequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public Response execute(Request request) throws IOException {
        return super.execute(interceptor == null ? request : interceptor.interceptUcRequest(request));
    }
}

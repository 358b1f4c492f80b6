package com.nd.cloud.base.http;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * An HTTP client whose requests pass through the registered interceptors: before sending, after
 * the answer, and on failure. An error status throws HttpException.
 */
public class CloudHttpClient {

    /** Sees every request of the client. */
    public interface HttpInterceptor {
        Request.Builder beforeRequest(Request.Builder builder);

        Response afterResponse(Response response);

        void onFailure(Request request, IOException e);
    }

    private final OkHttpClient mClient = new OkHttpClient();
    private final List<HttpInterceptor> mInterceptors = new CopyOnWriteArrayList<HttpInterceptor>();

    public CloudHttpClient() {
        mClient.setConnectTimeout(15, TimeUnit.SECONDS);
        mClient.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public void registerInterceptor(HttpInterceptor interceptor) {
        mInterceptors.add(interceptor);
    }

    /** Sends the request and gives the body of a successful answer. */
    protected String execute(Request.Builder builder) throws IOException {
        for (HttpInterceptor i : mInterceptors) {
            builder = i.beforeRequest(builder);
        }
        Request request = builder.build();
        try {
            Response response = mClient.newCall(request).execute();
            for (HttpInterceptor i : mInterceptors) {
                response = i.afterResponse(response);
            }
            String body = response.body().string();
            if (!response.isSuccessful()) {
                throw new HttpException(response.code(), body);
            }
            return body;
        } catch (IOException e) {
            for (HttpInterceptor i : mInterceptors) {
                i.onFailure(request, e);
            }
            throw e;
        }
    }
}

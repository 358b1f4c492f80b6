package com.nd.android.okhttp;

/** Stand-in for the repackaged OkHttp 2 of the host framework; backed by OkHttp 2 itself. */
public class OkHttpClient {

    private final com.squareup.okhttp.OkHttpClient delegate = new com.squareup.okhttp.OkHttpClient();

    public Call newCall(Request request) {
        return new Call(delegate.newCall(request.delegate));
    }
}

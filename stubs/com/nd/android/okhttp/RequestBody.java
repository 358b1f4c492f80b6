package com.nd.android.okhttp;

/** Stand-in for the repackaged OkHttp 2 of the host framework; backed by OkHttp 2 itself. */
public final class RequestBody {

    final com.squareup.okhttp.RequestBody delegate;

    private RequestBody(com.squareup.okhttp.RequestBody delegate) {
        this.delegate = delegate;
    }

    public static RequestBody create(MediaType type, byte[] content) {
        return new RequestBody(com.squareup.okhttp.RequestBody.create(type == null ? null : type.delegate, content));
    }

    public static RequestBody create(MediaType type, String content) {
        return new RequestBody(com.squareup.okhttp.RequestBody.create(type == null ? null : type.delegate, content));
    }
}

package com.nd.android.okhttp;

import java.io.IOException;

/** Stand-in for the repackaged OkHttp 2 of the host framework; backed by OkHttp 2 itself. */
public final class Response {

    private final com.squareup.okhttp.Response delegate;

    Response(com.squareup.okhttp.Response delegate) {
        this.delegate = delegate;
    }

    public int code() {
        return delegate.code();
    }

    public String message() {
        return delegate.message();
    }

    public boolean isSuccessful() {
        return delegate.isSuccessful();
    }

    public String header(String name) {
        return delegate.header(name);
    }

    /** The body as text (read once). */
    public String bodyString() throws IOException {
        return delegate.body().string();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}

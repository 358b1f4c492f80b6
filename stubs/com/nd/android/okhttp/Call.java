package com.nd.android.okhttp;

import java.io.IOException;

/** Stand-in for the repackaged OkHttp 2 of the host framework; backed by OkHttp 2 itself. */
public final class Call {

    private final com.squareup.okhttp.Call delegate;

    Call(com.squareup.okhttp.Call delegate) {
        this.delegate = delegate;
    }

    public Response execute() throws IOException {
        return new Response(delegate.execute());
    }

    public void cancel() {
        delegate.cancel();
    }
}

package com.nd.android.okhttp;

/** Stand-in for the repackaged OkHttp 2 of the host framework; backed by OkHttp 2 itself. */
public final class MediaType {

    final com.squareup.okhttp.MediaType delegate;

    private MediaType(com.squareup.okhttp.MediaType delegate) {
        this.delegate = delegate;
    }

    public static MediaType parse(String type) {
        com.squareup.okhttp.MediaType m = com.squareup.okhttp.MediaType.parse(type);
        return m == null ? null : new MediaType(m);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}

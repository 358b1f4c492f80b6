package com.nd.android.okhttp;

/** Stand-in for the repackaged OkHttp 2 of the host framework; backed by OkHttp 2 itself. */
public final class Request {

    final com.squareup.okhttp.Request delegate;

    private Request(com.squareup.okhttp.Request delegate) {
        this.delegate = delegate;
    }

    public String urlString() {
        return delegate.urlString();
    }

    public String method() {
        return delegate.method();
    }

    public static final class Builder {
        private final com.squareup.okhttp.Request.Builder b = new com.squareup.okhttp.Request.Builder();

        public Builder url(String url) {
            b.url(url);
            return this;
        }

        public Builder header(String name, String value) {
            b.header(name, value);
            return this;
        }

        public Builder get() {
            b.get();
            return this;
        }

        public Builder post(RequestBody body) {
            b.post(body.delegate);
            return this;
        }

        public Builder put(RequestBody body) {
            b.put(body.delegate);
            return this;
        }

        public Builder patch(RequestBody body) {
            b.patch(body.delegate);
            return this;
        }

        public Builder delete() {
            b.delete();
            return this;
        }

        public Request build() {
            return new Request(b.build());
        }
    }
}

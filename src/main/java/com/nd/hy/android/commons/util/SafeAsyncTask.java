package com.nd.hy.android.commons.util;

/**
 * Runs {@link #call} on a background thread, then hands the result or the failure to the
 * callbacks on the main thread, and always calls {@link #onFinally} last; the host framework's
 * task under the hermes commons' name.
 */
public abstract class SafeAsyncTask<ResultT> extends com.nd.smartcan.frame.util.SafeAsyncTask<ResultT> {
    @Override
    protected void onException(Exception e) throws RuntimeException {
        Ln.e(e);
    }
}

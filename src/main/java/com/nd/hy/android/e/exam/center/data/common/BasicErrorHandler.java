/*
 * Turns each RetrofitError into one of the app's own exceptions, which Retrofit then raises in
 * place of the original error. The error kind picks the type: an HTTP error whose body parses as
 * an ErrorEntry becomes InternalServerException, any other HTTP error EleExamCenterBizException, a
 * network failure NetworkException, and conversion or unexpected failures SysException. Most
 * messages come from localized strings fetched through AppContextUtil. Constructing the handler
 * also tries to install a process-wide RxJava error handler that prints stack traces.
 */
package com.nd.hy.android.e.exam.center.data.common;

import android.util.Log;

import com.nd.hy.android.e.exam.center.data.R;
import com.nd.hy.android.e.exam.center.data.exception.EleExamCenterBizException;
import com.nd.hy.android.ele.exam.data.exception.InternalServerException;
import com.nd.hy.android.ele.exam.data.exception.NetworkException;
import com.nd.hy.android.ele.exam.data.exception.SysException;
import com.nd.hy.android.ele.exam.data.service.api.ErrorEntry;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class BasicErrorHandler implements ErrorHandler {

    /**
     * RxJavaPlugins keeps the registered handler globally, not on this object, so only the first
     * construction in the process installs the stack-trace printer and later instances reuse it.
     */
    public BasicErrorHandler() {
        try {
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void handleError(Throwable e) {
                    e.printStackTrace();
                }
            });
        } catch (IllegalStateException e) {
            // A handler is already registered; it is kept.
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Every branch assigns spError, so the returned Throwable is never null.
     */
    @Override
    public Throwable handleError(RetrofitError retrofitError) {

        Throwable spError = null;

        Log.d("BasicErrorHandler", "handleError:" + retrofitError.getMessage());

        switch (retrofitError.getKind()) {
            case HTTP:
                // A null response means no HTTP reply is available, so control falls through to
                // the generic EleExamCenterBizException below.
                if (retrofitError.getResponse() != null) {
                    ErrorEntry errorResult = null;
                    try {
                        // getBodyAs can throw when the body does not match ErrorEntry; the catch
                        // leaves errorResult null so the generic fallback is used instead of
                        // crashing.
                        errorResult = (ErrorEntry) retrofitError.getBodyAs(ErrorEntry.class);
                    } catch (RuntimeException e) {
                        Log.d("BasicErrorHandler", "body not convertible:" + e.getMessage());
                    }
                    if (errorResult != null) {
                        String msg = errorResult.getMessage();
                        // A server message of 31 characters or more is replaced with the
                        // hyeec_get_data_error string, while one of exactly 30 is kept as sent.
                        if (msg != null && msg.length() > 30) {
                            errorResult.setMessage(AppContextUtil.getString(R.string.hyeec_get_data_error));
                        }
                        spError = new InternalServerException(errorResult);
                        // Leaving the switch here skips the fallback on the next lines.
                        break;
                    }
                }
                spError = new EleExamCenterBizException(retrofitError.getMessage());
                break;
            case NETWORK:
                spError = new NetworkException(AppContextUtil.getString(R.string.hyeec_network_error));
                break;
            case CONVERSION:
                spError = new SysException(AppContextUtil.getString(R.string.hyeec_data_error));
                break;
            // UNEXPECTED and any kind not listed above share the hyeec_network_low message.
            case UNEXPECTED:
            default:
                spError = new SysException(AppContextUtil.getString(R.string.hyeec_network_low));
        }
        return spError;
    }
}

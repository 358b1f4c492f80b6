/*
 * Turns Retrofit failures into this module's own exception types with localized messages, and also
 * installs a process-wide RxJava error handler that prints stack traces. handleError branches on
 * the error kind: network, HTTP with an optional parsed ErrorEntry body, or anything else. Every
 * branch assigns an exception, so the result is never null.
 */
package com.nd.hy.android.ele.exam.data.common;

import com.nd.hy.android.ele.exam.data.R;
import com.nd.hy.android.ele.exam.data.exception.EleExamBizException;
import com.nd.hy.android.ele.exam.data.exception.InternalServerException;
import com.nd.hy.android.ele.exam.data.exception.NetworkException;
import com.nd.hy.android.ele.exam.data.exception.SysException;
import com.nd.hy.android.ele.exam.data.service.api.ErrorEntry;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class BasicErrorHandler implements ErrorHandler {

    {
        // Runs for every new instance, but RxJava accepts only one registration; later attempts
        // throw IllegalStateException, which is caught so construction never fails.
        try {
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                /**
                 * Receives error on rx.<br>
                 *
                 * @param x the error to print
                 */
                @Override
                public void handleError(Throwable x) {
                    x.printStackTrace();
                }
            });
        } catch (IllegalStateException e) {
            // A handler is already registered; it is kept.
        }
    }


    @Override
    public Throwable handleError(RetrofitError cause) {
        Throwable ex;

        RetrofitError.Kind kind = cause.getKind();
        // A missing kind gets the same generic data-error message as an unknown failure.
        if (kind == null) {
            ex = new SysException(AppContextUtil.getString(R.string.hyee_data_error));
        } else {
            switch (kind) {
                case NETWORK:
                    ex = new NetworkException(AppContextUtil.getString(R.string.hyee_network_error));
                    break;
                case HTTP:
                    ex = null;

                    //服务器API错误
                    if (cause.getResponse() != null) {
                        ErrorEntry err = null;
                        try {
                            // A body that cannot be read as ErrorEntry is logged and ignored, so
                            // control falls through to the fallback below.
                            err = (ErrorEntry) cause.getBodyAs(ErrorEntry.class);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        if (err != null) {
                            String errorMessage = err.getMessage();
                            // Server messages longer than 30 characters are swapped for a generic
                            // string: a 45-character message is replaced, while a 30-character one
                            // is kept.
                            if (null != errorMessage && errorMessage.length() > 30) {
                                err.setMessage(AppContextUtil.getString(R.string.hyee_get_data_error));
                            }
                            ex = new InternalServerException(err);
                        }
                    }

                    // Reached when there is no response or no readable body; Retrofit's own
                    // message is used instead.
                    if (ex == null) {
                        ex = new EleExamBizException(cause.getMessage());
                    }
                    break;
                // Covers the remaining kinds, such as conversion or unexpected errors.
                default:
                    ex = new SysException(AppContextUtil.getString(R.string.hyee_data_error));
                    break;
            }
        }

        return ex;
    }

}

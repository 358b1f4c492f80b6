/*
 * Maps any failure to an ErrorEntry of code and message for the user. GetBizError sorts the
 * throwable by kind, and for a Retrofit error that carries an HTTP response it asks readMessage
 * for the server's own text before falling back to the status line's reason phrase.
 */
package com.nd.hy.android.elearning.data.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nd.hy.android.elearning.data.base.ErrorEntry;
import com.nd.hy.android.elearning.data.exception.BizException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import retrofit.RetrofitError;

/** Turns a failed request into the error the user is told. */
public final class EleCommonErrorTipsUtil {
    private EleCommonErrorTipsUtil() {
    }

    public static ErrorEntry GetBizError(Throwable ex) {
        if (ex instanceof BizException) {
            BizException biz = (BizException) ex;
            // A business code of zero or below becomes 1, so a BizException with code -3 gives
            // ErrorEntry(1, message).
            return new ErrorEntry(biz.getCode() > 0 ? biz.getCode() : 1, biz.getMessage());
        }
        if (ex instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) ex;
            if (error.getResponse() != null) {
                // Server text wins: a 404 whose body is {"code": ..., "message": "not found"}
                // yields (404, "not found"), and without that text the reason phrase is used.
                String message = readMessage(error);
                return new ErrorEntry(error.getResponse().getStatus(),
                        message != null ? message : error.getResponse().getReason());
            }
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                return new ErrorEntry(1, String.valueOf(error.getMessage()));
            }
        }
        // Reached by null, by plain exceptions and by Retrofit errors with neither a response nor
        // the network kind; code 0 marks all of them.
        return new ErrorEntry(0, ex == null ? null : ex.getMessage());
    }

    /** The message of a {code, message} error body, or null. */
    private static String readMessage(RetrofitError error) {
        try {
            if (error.getResponse().getBody() == null) {
                return null;
            }
            InputStream in = error.getResponse().getBody().in();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // fastjson can give null here, for example for empty text, hence the null check on the
            // next line.
            JSONObject body = JSON.parseObject(out.toString("UTF-8"));
            return body == null ? null : body.getString("message");
        } catch (Exception e) {
            // Any failure while reading or parsing the body, such as a non-JSON body or an I/O
            // error, becomes null so that the caller uses the reason phrase.
            return null;
        }
    }
}

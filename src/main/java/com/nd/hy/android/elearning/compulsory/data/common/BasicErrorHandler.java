package com.nd.hy.android.elearning.compulsory.data.common;

import com.fasterxml.jackson.databind.JsonNode;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.elearning.compulsory.data.excption.BizException;

import java.io.InputStream;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Turns a failed request into a {@link BizException}: the server's "message" when it answered
 * with one, else the failure's own message. A BizException raised before the request (no project)
 * is passed on as it is.
 */
public class BasicErrorHandler implements ErrorHandler {
    @Override
    public Throwable handleError(RetrofitError cause) {
        if (cause.getCause() instanceof BizException) {
            return cause.getCause();
        }
        String message = serverMessage(cause.getResponse());
        if (message == null) {
            message = cause.getMessage();
        }
        return new BizException(message, cause.getKind(), cause);
    }

    private static String serverMessage(Response response) {
        if (response == null || response.getBody() == null) {
            return null;
        }
        try {
            InputStream in = response.getBody().in();
            try {
                JsonNode node = ObjectMapperUtils.getMapperInstance().readTree(in);
                return node != null && node.hasNonNull("message") ? node.get("message").asText() : null;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}

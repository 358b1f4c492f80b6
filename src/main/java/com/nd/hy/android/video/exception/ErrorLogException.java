/*
 * Carries the HTTP context of a failed video request and turns it into an upload error message.
 * Callers fill the shared fields by chaining getResponseHeaderValue, getResponseBodyValue and
 * getException on a subclass instance. They then call getErrorMessage, which combines those fields
 * with the subclass's error type and the video's title, id and URL. A header or body that was
 * never set stays an empty string in the request part of the message.
 */
package com.nd.hy.android.video.exception;

import android.content.Context;

import com.hy.nd.android.video.common.exception.ExceptionMessage;
import com.hy.nd.android.video.common.log.Logger;
import com.hy.nd.android.video.common.net.HttpURLConnectionUtil;
import com.nd.hy.android.error.log.model.ErrorType;
import com.nd.hy.android.error.log.model.ResourceType;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.MessageBuilder;
import com.nd.hy.android.video.core.model.Video;

import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class ErrorLogException extends java.lang.Exception {
    protected String responseHeader = "";
    protected String responseBody = "";

    protected abstract ErrorType getErrorType();

    protected Exception mCauseException;

    /**
     * Any exception while building, such as a null video or context, is logged and makes this
     * return null, so callers must handle a null result.
     */
    public UploadErrorMessage getErrorMessage(Context context, Video video) {
        UploadErrorMessage uploadErrorMessage = null;
        try {
            uploadErrorMessage = UploadErrorMessage.builder()
                    .errorMessage(MessageBuilder.buildErrorMessage(context, getErrorType(), ExceptionMessage.getDetail(mCauseException, 1000)))
                    .resourceMessage(MessageBuilder.buildResourceMessage(
                            ResourceType.VIDEO, video.getTitle(), video.getVideoId(), video.getVideoUrl()))
                    .requestMessage(MessageBuilder.buildRequestMessage(video.getVideoUrl(), "", responseHeader, responseBody))
                    .build();
        } catch (Exception ex) {
            Logger.printStackTrace(ex);
        }
        return uploadErrorMessage;
    }

    /**
     * Despite the name this stores the header text rather than reading it, and returns this so the
     * setters can be chained.
     */
    public ErrorLogException getResponseHeaderValue(HttpURLConnection connection) {
        responseHeader = HttpURLConnectionUtil.getResponseHeaderValue(connection);
        return this;
    }

    /**
     * Stores the body text read from the stream and returns this for chaining.
     */
    public ErrorLogException getResponseBodyValue(InputStream inputStream) {
        responseBody = HttpURLConnectionUtil.getResponseBodyValue(inputStream);
        return this;
    }

    /**
     * Stores the cause whose detail, with the value 1000, goes into the error part of
     * getErrorMessage; returns this for chaining.
     */
    public ErrorLogException getException(Exception e) {
        mCauseException = e;
        return this;
    }
}

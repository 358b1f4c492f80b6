package com.nd.cloudoffice.business.base.core.net;

/**
 * Receives one request's outcome: success data or an error code.
 */
public interface RequestCallback<T> {

    void onSuccess(T response);

    void onFail(int errorCode, String msg);
}

package com.nd.uc.auth2;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * The result of a second authentication: the session and ticket that prove it.
 */
public interface IAuthCallback {

    void onCancel();

    void onFailed(ResourceException e);

    void onSuccess(String sessionId, String ticket);
}

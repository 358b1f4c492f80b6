package com.nd.uc.auth2;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * Whether the user has set a second password.
 */
public interface IExistsPwdCallback {

    void onFailed(ResourceException e);

    void onSuccess(boolean exists);
}

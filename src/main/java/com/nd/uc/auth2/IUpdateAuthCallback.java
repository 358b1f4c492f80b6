package com.nd.uc.auth2;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * The result of setting or changing a second authentication.
 */
public interface IUpdateAuthCallback {

    void onCancel();

    void onFailed(ResourceException e);

    void onSuccess();
}

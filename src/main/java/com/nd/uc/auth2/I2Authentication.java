package com.nd.uc.auth2;

import android.app.Activity;

/**
 * A second authentication for sensitive operations: auth checks it and hands back a ticket;
 * updateAuth sets or changes it. sessionId and ticket are those of a preceding authentication,
 * if any.
 */
public interface I2Authentication {

    void auth(Activity activity, String sessionId, String ticket, IAuthCallback callback);

    void updateAuth(Activity activity, String sessionId, String ticket, IUpdateAuthCallback callback);
}

package com.nd.hy.android.platform.course.data.protocol;

/** The resource server and the access token, in the older form of the client settings. */
public interface IPlatformConfig {
    String getBaseUrl();

    String getAccessToken();
}

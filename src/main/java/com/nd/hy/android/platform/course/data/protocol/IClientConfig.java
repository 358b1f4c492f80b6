package com.nd.hy.android.platform.course.data.protocol;

import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

/** How the course resource client reaches its server; a null answer takes the default. */
public interface IClientConfig {
    String getBaseUrl();

    ObjectMapper onCreateObjectMapper();

    RequestInterceptor onCreateRequestInterceptor();

    Client onCreateClient();
}

/*
 * Supplies the course data layer's IClientConfig. It gives the resource base URL from
 * ElearningDataModule.PLATFORM, the shared Jackson mapper from ObjectMapperUtils, and a UcClient
 * as the HTTP client.
 */
package com.nd.hy.android.elearning;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.platform.course.data.protocol.IClientConfig;
import com.nd.sdp.android.uc.client.UcClient;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

/** How the course player reaches the resource server: JSON, requests signed for the signed-in user. */
public class UcClientConfig implements IClientConfig {

    @Override
    public String getBaseUrl() {
        // PLATFORM is read on each call, so the result follows whatever PLATFORM is set to at that
        // moment.
        return ElearningDataModule.PLATFORM.getResourceBaseUrl();
    }

    @Override
    public ObjectMapper onCreateObjectMapper() {
        return ObjectMapperUtils.getMapperInstance();
    }

    @Override
    public RequestInterceptor onCreateRequestInterceptor() {
        return null;
    }

    @Override
    public Client onCreateClient() {
        // Each call returns a new UcClient.
        return new UcClient();
    }
}

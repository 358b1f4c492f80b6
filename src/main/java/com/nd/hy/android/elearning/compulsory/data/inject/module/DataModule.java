/*
 * Dagger module that builds two Retrofit REST interfaces on different base URLs taken from the
 * static PLATFORM. Both share one log, JSON converter, empty request interceptor, error handler
 * and client. The client is a UcOkClient whose interceptor rewrites every outgoing request. It
 * first resolves the project id from the sync source key through syncProjectId and
 * ProjectAppIdPair, then puts that id in place of the placeholder path segment.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.data.common.BasicErrorHandler;
import com.nd.hy.android.elearning.compulsory.data.common.JsonConverter;
import com.nd.hy.android.elearning.compulsory.data.excption.BizException;
import com.nd.hy.android.elearning.compulsory.data.protocol.ClientApi;
import com.nd.hy.android.elearning.compulsory.data.protocol.EleClientApi;
import com.nd.hy.android.elearning.compulsory.initial.ComplusoryPlatfrom;
import com.nd.hy.android.elearning.compulsory.initial.IPlatform;
import com.nd.hy.android.elearning.compulsory.initial.ProjectConfig;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.uc.client.UcOkClient;
import com.nd.sdp.android.uc.client.UcRequestInterceptor;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.converter.Converter;

/**
 * 数据模块注入类
 */
@dagger.Module
public class DataModule {

    /**
     * Static and mutable; set it before the first API is provided, because the singleton scope
     * keeps an API already built on its old endpoint.
     */
    @Restore
    public static IPlatform PLATFORM = ComplusoryPlatfrom.FORMAL;

    @Provides
    @Singleton
    public ClientApi provideClientApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor, ErrorHandler errorHandler, Client client) {
        String hostUrl = PLATFORM.getBaseUrl();
        // FULL log level sends request and response headers and bodies to the log provider below.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(hostUrl)
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        return restAdapter.create(ClientApi.class);
    }

    @Provides
    @Singleton
    public EleClientApi provideEleClientApi(RestAdapter.Log log, Converter converter, RequestInterceptor requestInterceptor, ErrorHandler errorHandler, Client client) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(PLATFORM.getEleBaseUrl())
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();

        return restAdapter.create(EleClientApi.class);
    }

    @Provides
    @Singleton
    public Client provideClient() {
        // Building the client needs no sync key; the id is looked up only when a request is sent.
        Client mClient = new UcOkClient(new UcRequestInterceptor() {
            @Override
            public Request interceptUcRequest(Request original) {
                // Must run before the replace so the URL gets the resolved id; if it throws, no
                // rewritten request is built. Example: with project id 42, a path
                // /tasks/-868686/list becomes /tasks/42/list.
                syncProjectId();
                // -868686 is the placeholder project id in request paths
                String newurl = original.getUrl().replace("/-868686/", "/" + ProjectConfig.getProjectId() + "/");
                Log.d("newurl data log http:",newurl);
                // Only the URL changes; method, headers and body are carried over from the
                // original request.
                return new Request(original.getMethod(), newurl, original.getHeaders(), original.getBody());
            }
        });
        return mClient;
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        // Adds nothing to requests; the project id rewriting happens in the client's interceptor
        // instead.
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
            }
        };
    }

    @Provides
    @Singleton
    public RestAdapter.Log providerLog() {
        return new RestAdapter.Log() {
            @Override
            public void log(String message) {
                Log.d("data log", message);
            }
        };
    }

    @Provides
    @Singleton
    public Converter provideConverter() {
        // Uses the shared mapper from ObjectMapperUtils, so its configuration applies to every
        // response parsed by both APIs.
        return new JsonConverter(ObjectMapperUtils.getMapperInstance());
    }


    @Provides
    @Singleton
    public ErrorHandler provideErrorHandler() {
        return new BasicErrorHandler();
    }

    /**
     * Does nothing once a project id has been set. With an empty sync key it throws, so the
     * request never gets past the interceptor. If the project part does not parse as an int, the
     * error is logged and it throws as well, leaving the id at the placeholder. The lookup is then repeated on the next
     * request.
     */
    private void syncProjectId() throws BizException {
        // Runs on every request, but after one successful setProjectId this check fails and the
        // method returns at once.
        if (-868686 == ProjectConfig.getProjectId()) {
            String appKeyStr = ElearningConfigs.getSyncSrcKey();
            if (TextUtils.isEmpty(appKeyStr)) {
                throw new BizException("appKey is null !");
            }
            ProjectAppIdPair appIdPair = new ProjectAppIdPair(appKeyStr);
            String projectId = appIdPair.getProjectId();
            String appId = appIdPair.getAppId();
            try {
                // The parsed app id is discarded; a non-numeric app id is only logged and
                // resolution continues.
                Integer.parseInt(appId);
            } catch (Exception e) {
                Ln.e(("appid is null !"));
            }

            try {
                ProjectConfig.setProjectId(Integer.parseInt(projectId));
            } catch (Exception e) {
                Ln.e(e);
                throw new BizException("projectId is invalid !");
            }
        }
    }
}

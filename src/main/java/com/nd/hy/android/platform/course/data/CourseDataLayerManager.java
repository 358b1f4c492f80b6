/*
 * Builds the course data layer's dependency graph from a client configuration and stores it as the
 * process-wide component that BaseManager instances are injected from. The current entry point
 * takes an IClientConfig directly. The deprecated one first adapts an IPlatformConfig into an
 * IClientConfig. One of them must run before CourseStudyDataComponent.Instance.get() is used,
 * because that getter returns null until then. Calling init again replaces the stored component.
 */
package com.nd.hy.android.platform.course.data;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.nd.hy.android.platform.course.data.common.ObjectMapperFactory;
import com.nd.hy.android.platform.course.data.inject.component.CourseStudyDataComponent;
import com.nd.hy.android.platform.course.data.inject.component.DaggerProCourseStudyDataComponent;
import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule;
import com.nd.hy.android.platform.course.data.protocol.IClientConfig;
import com.nd.hy.android.platform.course.data.protocol.IPlatformConfig;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public class CourseDataLayerManager {
    @Deprecated
    public static void init(@NonNull final IPlatformConfig platformConfig){
        // The adapter reads platformConfig lazily rather than copying values, so later changes to
        // the platform config can still reach requests.
        IClientConfig clientConfig = toClientConfig(platformConfig);
        CourseStudyDataComponent.Instance.init(
                DaggerProCourseStudyDataComponent.builder().courseStudyDataClientModule(
                        new CourseStudyDataClientModule(clientConfig)).build());
    }

    @NonNull
    private static IClientConfig toClientConfig(@NonNull final IPlatformConfig platformConfig) {
        return new IClientConfig() {
            @NonNull
            @Override
            public String getBaseUrl() {
                // This is read when the Retrofit API is first built, which happens once per
                // component because the binding is a scoped singleton.
                return platformConfig.getBaseUrl();
            }
            @Override
            public ObjectMapper onCreateObjectMapper() {
                ObjectMapper objectMapper = ObjectMapperFactory.createObjectMapper();
                // With this strategy a Java property such as userName maps to the JSON name
                // "UserName", so the server's PascalCase fields bind to camelCase fields.
                objectMapper.setPropertyNamingStrategy(PropertyNamingStrategy.PASCAL_CASE_TO_CAMEL_CASE);
                return objectMapper;
            }
            @Override
            public RequestInterceptor onCreateRequestInterceptor() {
                return new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade requestFacade) {
                        // The token is looked up on every request, so a token set after init is
                        // still sent. A null token means the request goes out without the
                        // accessToken query parameter.
                        if (platformConfig.getAccessToken() != null) {
                            requestFacade.addQueryParam("accessToken", platformConfig.getAccessToken());
                        }
                    }
                };
            }
            @Override
            public Client onCreateClient() {
                // Returning null makes the module fall back to a UrlConnectionClient.
                return null;
            }
        };
    }

    /**
     * This builds the same graph as the deprecated overload, but with a caller-supplied config, so
     * the base URL, mapper, interceptor and client come entirely from the caller.
     */
    public static void init(IClientConfig clientConfig) {
        CourseStudyDataComponent.Instance.init(
                DaggerProCourseStudyDataComponent.builder().courseStudyDataClientModule(
                        new CourseStudyDataClientModule(clientConfig)).build());
    }

}

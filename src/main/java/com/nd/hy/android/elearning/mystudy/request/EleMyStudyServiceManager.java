/*
 * Enum singleton that caches the my-study Retrofit client and rebuilds it, with a new request
 * interceptor, whenever the platform's base URL differs from the one it was built for.
 */
package com.nd.hy.android.elearning.mystudy.request;

import com.nd.hy.android.elearning.data.client.ClientApiGenerator;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;

/** The my-study server's client, on the e-learning server of the environment. */
public enum EleMyStudyServiceManager {
    INSTANCE;

    private EleMyStudyClientApi clientApi;
    private String baseUrl;

    /**
     * synchronized so that two threads cannot build clients at once or see baseUrl and clientApi
     * out of step.
     */
    public synchronized EleMyStudyClientApi getClientApi() {
        String url = ElearningDataModule.PLATFORM.getBaseUrl();
        if (clientApi == null || !url.equals(baseUrl)) {
            baseUrl = url;
            clientApi = ClientApiGenerator.buildApi(EleMyStudyClientApi.class, url,
                    new ElearningDataModule().provideClientRequestInterceptor());
        }
        return clientApi;
    }
}

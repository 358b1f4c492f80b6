/*
 * A Dagger module that supplies the network layer: a five-thread executor wrapped as an Rx
 * scheduler, the app context, and two Retrofit APIs, each with its own interceptor. The shared
 * static PLATFORM picks between real and mock APIs and supplies the base URLs. Both interceptors
 * add the app_id query parameter to each request. Before they do, the project and client ids are
 * filled in once from the sync source key.
 */
package com.nd.hy.android.elearning.data.depend;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.data.client.ClientApi;
import com.nd.hy.android.elearning.data.client.ClientApiGenerator;
import com.nd.hy.android.elearning.data.client.OldClientApi;
import com.nd.hy.android.elearning.data.config.ElePlatform;
import com.nd.hy.android.elearning.data.config.IPlatform;
import com.nd.hy.android.elearning.data.config.ProjectAppIdPair;
import com.nd.hy.android.elearning.data.exception.BizException;
import com.nd.hy.android.elearning.data.mock.MockClientApi;
import com.nd.hy.android.elearning.data.mock.MockOldClientApi;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;

import dagger.Provides;

import java.util.concurrent.Executor;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.client.Client;
import retrofit.client.UrlConnectionClient;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * 电子学习域数据模块注入
 */
@dagger.Module
public class ElearningDataModule {
    public static final String TAG = ElearningDataModule.class.getSimpleName();

    /**
     * Static state shared by all module instances: the providers and ensureProjectConfig read it,
     * and ensureProjectConfig writes the ids into it.
     */
    @Restore
    public static IPlatform PLATFORM = ElePlatform.RELEASE;
    public static final int MAX_THREAD_NUM = 5;

    @Provides
    @Singleton
    public Scheduler provideServiceScheduler(Executor executor) {
        // The scheduler runs work on the injected executor, so it is limited to MAX_THREAD_NUM
        // threads.
        return Schedulers.from(executor);
    }

    @Provides
    @Singleton
    public Executor provideServiceExecutor() {
        return new BackgroundThreadExecutor(MAX_THREAD_NUM, "Elearning Network Thread - ");
    }

    @Provides
    @Singleton
    public Context provideGlobalContext() {
        return AppContextUtil.getContext();
    }

    @Provides
    @Singleton
    public ClientApi provideClientApi(Context context, @Named("now") RequestInterceptor clientRequestInterceptor) {
        // The mock flag and the base URL are read once here. Because the result is a singleton,
        // later changes to PLATFORM do not affect an API that has already been built.
        return !PLATFORM.isMockClient() ?
                ClientApiGenerator.buildApi(ClientApi.class, PLATFORM.getBaseUrl(), clientRequestInterceptor) : new MockClientApi(context);
    }

    @Provides
    @Singleton
    public OldClientApi providerOldClientApi(Context context, @Named("old") RequestInterceptor clientRequestInterceptor) {
        // This works like provideClientApi but uses the old base URL and its own mock flag.
        return !PLATFORM.isMockOldClient() ?
                ClientApiGenerator.buildApi(OldClientApi.class, PLATFORM.getOldBaseUrl(), clientRequestInterceptor) : new MockOldClientApi(context);
    }


    @Provides
    @Named("old")
    @Singleton
    public RequestInterceptor provideOldClientRequestInterceptor() {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                addAppIdQueryParam(request);

            }
        };
    }

    @Provides
    @Named("now")
    @Singleton
    public RequestInterceptor provideClientRequestInterceptor() {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                addAppIdQueryParam(request);
            }
        };
    }

    /**
     * Each request first makes sure the ids are set and then adds app_id as the decimal form of
     * the client id, which is 0 if the app id could not be parsed.
     */
    private void addAppIdQueryParam(RequestInterceptor.RequestFacade request) {
        // 新平台的项目ID为空时先从配置中解析
        ensureProjectConfig();
        request.addEncodedQueryParam("app_id", String.valueOf(PLATFORM.getClientId()));
    }

    @Provides
    @Singleton
    public Client provideOkHttpClient() {
        // Returns the Retrofit client that uses HttpURLConnection.
        return new UrlConnectionClient();
    }

    private void ensureProjectConfig() throws BizException {
        // Requests can run on several executor threads, so the class lock together with the empty
        // check inside it lets only one thread parse the key, and the others see the id it sets.
        synchronized (ElearningDataModule.class) {
        if (TextUtils.isEmpty(PLATFORM.getProjectId())) {
            String appKeyStr = ElearningConfigs.getSyncSrcKey();
            if (TextUtils.isEmpty(appKeyStr)) {
                // BizException passes up through the interceptor without being declared, so it is
                // unchecked, and requests fail until a key is set.
                throw new BizException("appKey is null !");
            }
            // The key "12:34" gives project id "12" and client id 34, while the key "12" gives 12
            // for both.
            ProjectAppIdPair appIdPair = new ProjectAppIdPair(appKeyStr);
            String projectId = appIdPair.getProjectId();
            String appId = appIdPair.getAppId();
            int clientId = 0;
            try {
                clientId = Integer.parseInt(appId);
            } catch (Exception e) {
                // A non-numeric or empty app id leaves the client id at 0.
                Log.d(TAG, "appid is null !");
            }
            PLATFORM.setClientId(clientId);
            PLATFORM.setProjectId(projectId);

            try {
                // Config gets the project id only when it is numeric, and any parse failure is
                // ignored.
                Config.setProjectId(Integer.parseInt(projectId));
            } catch (Exception e) {
            }
        }
        }

    }
}

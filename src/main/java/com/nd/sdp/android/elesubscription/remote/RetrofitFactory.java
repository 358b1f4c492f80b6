/*
 * Creates Retrofit services from one shared builder aimed at the echannel host. The builder uses a
 * UcClient transport, full logging, a Jackson converter and an interceptor that adds a GAEA
 * authorization header built from the sync app key.
 */
package com.nd.sdp.android.elesubscription.remote;

import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.elesubscription.utils.EnvironmentUtils;
import com.nd.sdp.android.uc.client.UcClient;
import com.nd.sdp.imapp.fix.Hack;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

/**
 * 请求工厂
 */
public class RetrofitFactory {
    /**
     * Runs for each request, so the header picks up the sync app key current at that moment. For
     * example, key abc gives GAEA id="abc".
     */
    private static RequestInterceptor sRequestInterceptor = new RequestInterceptor() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void intercept(RequestFacade requestFacade) {
            requestFacade.addHeader("X-Gaea-Authorization", "GAEA id=\"" + ElearningConfigs.getSyncAppKey() + "\"");
        }
    };

    /**
     * The endpoint is read once, when the class loads, so a host configured later does not reach
     * this builder.
     */
    private static RestAdapter.Builder sBuilder = new RestAdapter.Builder().setClient(new UcClient())
            .setEndpoint(EnvironmentUtils.getEchannelHost())
            .setLogLevel(RestAdapter.LogLevel.FULL)
            .setRequestInterceptor(sRequestInterceptor).setConverter(new JacksonConverter());

    public RetrofitFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建服务类
     * @param service 服务类
     * @return 创建服务类
     */
    public static <T> T createService(Class<T> service) {
        // Every call builds a new RestAdapter from the shared builder before creating the service.
        return sBuilder.build().create(service);
    }

}

/*
 * Reads environment settings from the app factory. The echannel host comes from this component's
 * service config and is cached after the first non-empty lookup. A second method checks whether
 * the "env" value equals the product marker.
 */
package com.nd.sdp.android.elesubscription.utils;

import android.text.TextUtils;

import com.nd.sdp.android.elesubscription.component.EleSubscriptionComponent;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * 环境化工具类
 */
public class EnvironmentUtils {

    private static final String PRODUCT_ENV = "8";

    /**
     * Read once, when the class loads.
     */
    private static String CURRENT_ENV = AppFactory.instance().getEnvironment("env");

    /**
     * Null until getEchannelHost first runs; afterwards it holds the looked-up host.
     */
    private static String ECHANNEL_HOST;

    public EnvironmentUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    private static IConfigBean getConfigBean() {
        // Looks up the service config stored under this component's id.
        final IConfigBean configBean = AppFactory.instance().getConfigManager()
                .getServiceBean(EleSubscriptionComponent.COMPONENT_ID);
        return configBean;
    }


    /**
     * 获取echannel的地址
     *
     * @return echannle的地址
     */
    public static String getEchannelHost() {
        // A null or empty cache triggers a fresh lookup, so an empty configured value is looked up
        // again on each call. A missing property falls back to the default.
        if (TextUtils.isEmpty(ECHANNEL_HOST)) {
            ECHANNEL_HOST = getConfigBean().getProperty("channel_host", "http://subscription-host.example");
        }

        return ECHANNEL_HOST;
    }

    /**
     * 当前是否是产品环境
     *
     * @return 是否是产品环境
     */
    public static boolean isProduct() {
        // Calling equals on the constant means a null env yields false rather than throwing.
        return PRODUCT_ENV.equals(CURRENT_ENV);
    }
}

package com.nd.hy.android.ele.exam.helper;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * The e-exam servers' addresses (the component's properties, else the defaults) and how often the
 * answers are saved while answering.
 */
public final class MeasurePropertyHelper {
    static final int DEFAULT_INTERVAL_TIME = 60;
    static final int DEFAULT_INTERVAL_SUBJECTS = 5;

    private MeasurePropertyHelper() {
    }

    private static String property(String componentId, String key, String defaultValue) {
        IConfigBean bean = AppFactory.instance().getConfigManager() == null ? null
                : AppFactory.instance().getConfigManager().getComponentConfigBean(componentId);
        return bean == null ? defaultValue : bean.getProperty(key, defaultValue);
    }

    public static String getBaseUrl(String componentId, ProtocolConstant.ENV_TYPE env) {
        return property(componentId, "base_url", "http://e-exam.example");
    }

    public static String getResGatewayBaseUrl(String componentId, ProtocolConstant.ENV_TYPE env) {
        return property(componentId, "res_gateway_url", "http://res-gateway.example");
    }

    public static String getWebFrontBaseUrl(String componentId, ProtocolConstant.ENV_TYPE env) {
        return property(componentId, "web_front_url", "http://e-exam-front.example");
    }

    public static String getWrongApiUrl(String componentId, ProtocolConstant.ENV_TYPE env) {
        return property(componentId, "wrong_api_url", "http://wrong-question.example");
    }

    /** Seconds between saves of the answers; the default for none set. */
    public static int getIntervalTime(int value) {
        return value > 0 ? value : DEFAULT_INTERVAL_TIME;
    }

    /** Answers to have changed before a timed save; the default for none set. */
    public static int getIntervalSubjects(int value) {
        return value > 0 ? value : DEFAULT_INTERVAL_SUBJECTS;
    }
}

/*
 * Reads the exam centre's server addresses from the component's configuration, falling back to
 * built-in defaults.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/** The exam centre's server addresses: the component's properties, else the environment's default. */
public final class ExamCenterPropertyHelper {
    private static final String DEFAULT_BASE_URL = "http://exam-center.example";
    private static final String DEFAULT_EXAM_BASE_URL = "http://exam.example";

    private ExamCenterPropertyHelper() {
    }

    public static String getBaseUrl(String componentId, ProtocolConstant.ENV_TYPE env) {
        return property(componentId, "base_url", DEFAULT_BASE_URL);
    }

    public static String getExamBaseUrl(String componentId, ProtocolConstant.ENV_TYPE env) {
        return property(componentId, "exam_base_url", DEFAULT_EXAM_BASE_URL);
    }

    /**
     * Gives the default when the app factory has no config manager or no bean for this component
     * id. Otherwise the bean's own lookup gets the same default for a key it lacks.
     */
    static String property(String componentId, String key, String defaultValue) {
        IConfigBean bean = AppFactory.instance().getConfigManager() == null ? null
                : AppFactory.instance().getConfigManager().getComponentConfigBean(componentId);
        return bean == null ? defaultValue : bean.getProperty(key, defaultValue);
    }
}

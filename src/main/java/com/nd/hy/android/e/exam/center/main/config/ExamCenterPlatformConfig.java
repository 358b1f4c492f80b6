/*
 * Carries the environment type that the exam center platform is configured with; the nested
 * Builder collects the value through a chained setter and copies it into a fresh config on build.
 */
package com.nd.hy.android.e.exam.center.main.config;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 平台接入配置
 */
public class ExamCenterPlatformConfig {

    private ProtocolConstant.ENV_TYPE environment; // 环境

    /**
     * 获取环境
     */
    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return environment;
    }

    /**
     * 平台接入配置构造器
     */
    public static class Builder {

        private ProtocolConstant.ENV_TYPE environment;

        /**
         * Copies each builder field into the target config, and build relies on it, so a field
         * added to both classes stays at its default unless it is also copied here.
         */
        private void applyTo(ExamCenterPlatformConfig config) {
            config.environment = environment;
        }

        /**
         * 设置环境
         *
         * @param environment 环境类型
         */
        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            this.environment = environment;
            return this;
        }

        /**
         * 创建一个 ExamCenterPlatformConfig
         */
        public ExamCenterPlatformConfig build() {
            // Each call makes a new config, so setter calls made on the builder afterwards do not
            // change configs that were already built.
            ExamCenterPlatformConfig examCenterConfig = new ExamCenterPlatformConfig();
            applyTo(examCenterConfig);

            return examCenterConfig;
        }
    }
}

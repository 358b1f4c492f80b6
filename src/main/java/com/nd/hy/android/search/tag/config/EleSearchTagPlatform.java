/*
 * Holds the search-tag library's environment setting, filled in through its Builder.
 */
package com.nd.hy.android.search.tag.config;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/** The search-tag library's settings: the environment its tag server belongs to. */
public class EleSearchTagPlatform {
    private ProtocolConstant.ENV_TYPE environment;

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return environment;
    }

    public static class Builder {
        /**
         * The builder fills one instance, and build returns that same instance each time, so
         * calling setEnvironment after build also changes the built platform.
         */
        private final EleSearchTagPlatform platform = new EleSearchTagPlatform();

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            platform.environment = environment;
            return this;
        }

        public EleSearchTagPlatform build() {
            return platform;
        }
    }
}

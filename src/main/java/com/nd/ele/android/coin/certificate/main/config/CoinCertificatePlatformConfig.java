/*
 * Holds the environment type for the coin certificate platform; it can be set only through
 * Builder.
 */
package com.nd.ele.android.coin.certificate.main.config;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class CoinCertificatePlatformConfig {
    private ProtocolConstant.ENV_TYPE environment;

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return environment;
    }

    public static class Builder {
        private ProtocolConstant.ENV_TYPE environment;

        private void applyTo(CoinCertificatePlatformConfig config){
            config.environment = environment;
        }

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment){
            this.environment = environment;
            return this;
        }

        /**
         * Each call returns a new config with the builder's current environment. That value is
         * null if setEnvironment was never called.
         */
        public CoinCertificatePlatformConfig build(){
            CoinCertificatePlatformConfig config = new CoinCertificatePlatformConfig();
            applyTo(config);
            return config;
        }
    }
}
